/*
 * Application object that runs app-wide setup, keeps at most one loaded full-screen ad, and sends
 * analytics events to Firebase. The ad lives in a single field: loadAd clears it and starts a
 * request, the load callback fills it, and isAdLoaded, showAd and setAdCallback all read it and do
 * nothing while it is null. The analytics instance exists only after onCreate has run.
 */
package ixrator.puzzle.solitaire;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import setup.AppSetup;

public class SolitaireApp extends Application {

    /**
     * Null both while a request is pending and after a failed load, so null stands for "no ad
     * ready" in every case.
     */
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Setup and ad initialization run before the analytics instance is created; reordering
        // these calls changes what is already available when each one starts.
        AppSetup.run(this);
        MobileAds.initialize(this);
        // initialize Firebase Analytics for logging some custom events
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public boolean isAdLoaded() {
        return (interstitialAd != null);
    }

    public void loadAd() {
        // Cleared first so isAdLoaded reports false for the whole time a new request is in flight,
        // not just after a failure.
        interstitialAd = null;
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    public void showAd(Activity activity) {
        if (interstitialAd != null)
            interstitialAd.show(activity);
    }

    public void setAdCallback(FullScreenContentCallback callback) {
        if (interstitialAd != null)
            interstitialAd.setFullScreenContentCallback(callback);
    }

    // logs player's level up actions
    public void logLevelUp(String character) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        analytics.logEvent("level_up", bundle);
    }

    // logs general content selection information:
    //  - what type of content was selected
    //  - item it corresponds to
    public void logSelectContent(String contentType, String itemName, String itemId) {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);

        logContentSelection(bundle);
    }

    private void logContentSelection(Bundle bundle) {
        // Calls that arrive before onCreate has created the analytics instance are dropped here
        // instead of failing.
        if (analytics == null)
            return;

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
