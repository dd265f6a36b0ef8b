// Stand-in for Audience Network's InterstitialAdListener; no interstitial is ever shown here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
