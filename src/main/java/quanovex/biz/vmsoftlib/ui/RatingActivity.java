/*
 * Shows a prompt asking the user to rate an app whose name and package arrive as intent extras.
 * The choice is recorded in SharedPreferences named after that package. onCreate must read both
 * extras before setupTexts, because the title and message are formatted with appName. Every button
 * goes through onClick, which acts on the choice and then closes the screen.
 */
package quanovex.biz.vmsoftlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ixrator.puzzle.solitaire.R;

import util.AppHelper;

public class RatingActivity extends Activity implements View.OnClickListener{
	private String appName;
	private String appPackage;
	
	/**
	 * Chosen by the Later button: zeroing "rating_show_counter" in the package's preferences lets
	 * the counter build up again before the prompt returns.
	 */
	private void resetRatingCounter(){
		SharedPreferences.Editor editor = getSharedPreferences(appPackage, MODE_PRIVATE).edit();
		editor.putInt("rating_show_counter", 0); 
		editor.apply();
	}
	
	private void sendSupportEmail(){
		String subject = String.format(getResources().getString(R.string.support_email_subject), appName);
		AppHelper.sendEmail(this, new String[] {"support@vendor.example"}, subject);
	}
	
	private void setupTexts(){
		setTitle(String.format(getResources().getString(R.string.rating_title), appName));
		((TextView)findViewById(R.id.textMessage)).setText(String.format(getResources().getString(R.string.rating_message), appName));
	}
	
	@Override
	public void onClick(View v) {		
		// Only Rate sets "rating_is_rated", after handing off through AppHelper.rateApp with the
		// package name.
		if(v.getId() == R.id.buttonRate){
			AppHelper.rateApp(this, appPackage);
			
			SharedPreferences.Editor editor = getSharedPreferences(appPackage, MODE_PRIVATE).edit();
			editor.putBoolean("rating_is_rated", true);
			editor.apply();
		}else if(v.getId() == R.id.buttonLater){
			resetRatingCounter();
		}else if(v.getId() == R.id.buttonSupport){
			sendSupportEmail();
		}
		
		// Reached for every button, so Close, which matches no branch, only dismisses the prompt.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_prompt);
		
		Intent intent = getIntent();
		// Both extras are read into fields because the preferences file name and the texts depend
		// on them later.
		appName = intent.getStringExtra("quanovex.biz.vmsoftlib.AppName");
		appPackage = intent.getStringExtra("quanovex.biz.vmsoftlib.AppPackage");
		
		setupTexts();
		
		((Button)findViewById(R.id.buttonClose)).setOnClickListener(this);
		((Button)findViewById(R.id.buttonRate)).setOnClickListener(this);
		((Button)findViewById(R.id.buttonLater)).setOnClickListener(this);
		((Button)findViewById(R.id.buttonSupport)).setOnClickListener(this);
	}
}
