/* Stand-in for the Google Mobile Ads service (not the real SDK): only the members the app calls. */
package com.google.android.gms.ads;

public class LoadAdError {
}
