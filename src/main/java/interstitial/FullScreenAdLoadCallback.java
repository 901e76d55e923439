/*
 * Told how loading a full-screen ad ended; onLoaded gets a FullScreenAd.
 */
package interstitial;

import ads.LoadError;

public abstract class FullScreenAdLoadCallback {
    public abstract void onLoaded(Object ad);

    public abstract void onFailedToLoad(LoadError error);
}
