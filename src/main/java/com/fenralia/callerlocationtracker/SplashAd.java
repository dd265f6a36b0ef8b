package com.fenralia.callerlocationtracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Opened by Splash after the online database step. Shows the Application's interstitial when it
 * is loaded and opens MainPage when it closes; otherwise opens MainPage at once.
 */
public class SplashAd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad);
        Application admobApp = (Application) getApplication();
        if (admobApp.isAdLoaded()) {
            admobApp.displayLoadedAd();
            admobApp.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(SplashAd.this, MainPage.class));
                }
            });
        } else {
            startActivity(new Intent(this, MainPage.class));
        }
        finish();
    }
}
