/*
 * Shows a help page in a web view with a banner ad below it. onCreate loads the page before
 * requesting the ad, and the resume, pause and destroy callbacks pass each lifecycle step on to
 * the ad view.
 */
package ixrator.puzzle.solitaire;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import ixrator.puzzle.solitaire.base.BaseActivity;

public class HelpActivity extends BaseActivity
{
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		loadHelpContentByLocale();
		
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	}
	
	@Override
	protected void onResume() {
	  // Resume the AdView.
	  mAdView.resume();
	  super.onResume();
	}
	
	@Override
	public void onPause() {
	  if (mAdView != null) {
	    mAdView.pause();
	  }
	  super.onPause();
	}
	
	@Override
	public void onDestroy() {
	  if (mAdView != null) {
	    mAdView.destroy();
	  }
	  super.onDestroy();
	}
	
	/**
	 * Picks a help asset from the locale's country code, lowercased with a fixed locale so the
	 * case mapping does not depend on the device language. Any country other than the two matched
	 * falls back to the default page.
	 */
	private void loadHelpContentByLocale(){
		
		String country = getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US);
		
        String helpUrl = "file:///android_asset/help.html";
        if(country.equals("bg")){
        	helpUrl = "file:///android_asset/help_bg.html";
        } else if(country.equals("ru")){
        	helpUrl = "file:///android_asset/help_ru.html";
        } 
        
        final WebView webView1 = (WebView) findViewById(R.id.webView1);
        webView1.loadUrl(helpUrl);
		
	}
}
