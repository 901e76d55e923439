/*
 * A loaded interstitial ad of the Mobile Ads API.
 */
package interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.ContentCallback;

public final class FullScreenAd {
    private final InterstitialAd ad;

    public FullScreenAd(InterstitialAd ad) {
        this.ad = ad;
    }

    public void show(Activity activity) {
        ad.show(activity);
    }

    public void setContentCallback(ContentCallback callback) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onDismissed();
            }
        });
    }
}
