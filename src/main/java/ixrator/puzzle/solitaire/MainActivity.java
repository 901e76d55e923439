/*
 * Main menu that sets up the mobile ads SDK, styles the title and buttons with a font loaded from
 * assets, and sends each button tap to another activity. onResume shows the continue button only
 * when shared preferences mark a saved game as valid, so the check runs again each time the menu
 * returns to the front. This activity is the click listener for all five buttons, and onClick
 * tells them apart by view ID.
 */
package ixrator.puzzle.solitaire;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;

import ixrator.puzzle.solitaire.base.BaseActivity;
import ixrator.puzzle.solitaire.settings.SettingsActivity;

public class MainActivity extends BaseActivity implements OnClickListener
{		
	ImageButton m_buttonHighScore  = null;
	ImageButton m_buttonHelp = null;
	Button      m_buttonContinue   = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_game_high_score);

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this);
        // The configuration is set after initialize and applies to ad requests made from then on.
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().setTestDeviceIds(Collections.singletonList("YOUR_TEST_DEVICE_ID")).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

		// set the game name's font and shadows
		TextView textView = (TextView) findViewById(R.id.textViewGameName);
        // One typeface object is shared by the title and both text buttons; the three image
        // buttons only get click listeners.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "font_type.otf");
		textView.setTypeface(tf);
		textView.setShadowLayer(1, 1, 1, Color.BLACK);
		
		// set the new game button's font
		Button button = (Button) findViewById(R.id.buttonPlay);
		button.setTypeface(tf);
		button.setOnClickListener(this);
		
		// set actions for continue, settings, stats and help buttons
		m_buttonContinue = (Button) findViewById(R.id.buttonContinue);
		m_buttonContinue.setTypeface(tf);
		m_buttonContinue.setOnClickListener(this);
		
		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonSettings);
		imageButton.setOnClickListener(this);
		
		m_buttonHighScore = (ImageButton) findViewById(R.id.imageButtonStats);
		m_buttonHighScore.setOnClickListener(this);
		
		m_buttonHelp = (ImageButton) findViewById(R.id.imageButtonHelp);
		m_buttonHelp.setOnClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// show or hide the continue button depending on the saved game
		SharedPreferences savedGame = getSharedPreferences("example.puzzle.solitaire.prefs", MODE_PRIVATE);
		// The flag defaults to false, so a preference file that was never written hides the
		// continue button.
		boolean gameAvailable = savedGame.getBoolean("SolitaireSaveValid", false);
		if (gameAvailable)
		{
			// show the continue button
			m_buttonContinue.setVisibility(View.VISIBLE);
		}
		else
		{
			// hide the continue button
			m_buttonContinue.setVisibility(View.GONE);
		}
	}
    
    public void onClick(View v)
	{
    	// switch to the clicked view
		int ID = v.getId();
		// CLEAR_TOP makes an instance of the target already in the task come to the front,
		// finishing the activities above it instead of stacking a duplicate.
		if (ID == R.id.buttonPlay)
		{
			Intent i = new Intent(this, GameTypesActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		else if (ID == R.id.buttonContinue)
		{
			// Launches the game with the new-game extra set to false and game type 0; the button
			// is visible only when the saved-game flag was true at the last resume.
			Intent i = new Intent(this, GameActivity.class);
			i.putExtra("example.puzzle.solitaire.game.play.new.game", false);
			i.putExtra("example.puzzle.solitaire.game.types", 0);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		else if (ID == R.id.imageButtonStats)
		{
			Intent intent = new Intent(this, StatsActivity.class);
			intent.putExtra("NewGame", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (ID == R.id.imageButtonSettings)
		{
			// Settings is the only target started without CLEAR_TOP, so it always opens on top of
			// the menu.
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
		}
		else if (ID == R.id.imageButtonHelp)
		{
			Intent i = new Intent(this, HelpActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
    
    // Handles the back button
	@Override
	public void onBackPressed()
	{
		// Back finishes the menu directly, with no confirmation step.
		finish();
	}
	
}
