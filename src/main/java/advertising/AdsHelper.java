/*
 * A thin helper over the Mobile Ads API.
 */
package advertising;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.LoadError;
import interstitial.FullScreenAd;
import interstitial.FullScreenAdLoadCallback;

public final class AdsHelper {
    private AdsHelper() {
    }

    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }

    public static void loadInterstitial(Context context, String adUnitId, FullScreenAdLoadCallback callback) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                callback.onLoaded(new FullScreenAd(interstitialAd));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                callback.onFailedToLoad(new LoadError(String.valueOf(loadAdError)));
            }
        });
    }
}
