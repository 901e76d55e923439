package quanovex.biz.vmsoftlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

import util.AppHelper;

/**
 * Rating prompt. Every button, close included, ends the activity once its own action has run.
 */
public class RatingActivity extends Activity implements View.OnClickListener{
	private String appName;
	private String appPackage;
	
	/**
	 * Writes to the preferences file named by appPackage, the same file that holds the rated flag
	 * below.
	 */
	private void resetRatingCounter(){
		SharedPreferences.Editor editor = getSharedPreferences(appPackage, MODE_PRIVATE).edit();
		editor.putInt("rating_show_counter", 0); 
		editor.apply();
	}
	
	private void sendSupportEmail(){
		String subject = String.format(getResources().getString(Strings.supportEmailSubject), appName);
		AppHelper.sendEmail(this, new String[] {"support@vendor.example"}, subject);
	}
	
	private void setupTexts(){
		setTitle(String.format(getResources().getString(Strings.ratingTitle), appName));
		((TextView)findViewById(Ids.textMessage)).setText(String.format(getResources().getString(Strings.ratingMessage), appName));
	}
	
	@Override
	public void onClick(View v) {		
		if(v.getId() == Ids.buttonRate){
			AppHelper.rateApp(this, appPackage);
			
			// The rated flag goes to the same appPackage file as the counter, so both must use
			// this name.
			SharedPreferences.Editor editor = getSharedPreferences(appPackage, MODE_PRIVATE).edit();
			editor.putBoolean("rating_is_rated", true);
			editor.apply();
		}else if(v.getId() == Ids.buttonLater){
			resetRatingCounter();
		}else if(v.getId() == Ids.buttonSupport){
			sendSupportEmail();
		}
		
		// The close button has no branch of its own, so for it only this finish runs.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activityRating);
		
		Intent intent = getIntent();
		// Both extras are read without a check. A missing extra stays null, and String.format then
		// prints "null" in the texts.
		appName = intent.getStringExtra("quanovex.biz.vmsoftlib.AppName");
		appPackage = intent.getStringExtra("quanovex.biz.vmsoftlib.AppPackage");
		
		setupTexts();
		
		((Button)findViewById(Ids.buttonClose)).setOnClickListener(this);
		((Button)findViewById(Ids.buttonRate)).setOnClickListener(this);
		((Button)findViewById(Ids.buttonLater)).setOnClickListener(this);
		((Button)findViewById(Ids.buttonSupport)).setOnClickListener(this);
	}
}
