/*
 * Shows a tabbed pager whose pages and tabs come from ISDtabsPagerAdapter, and handles
 * interstitial ads. As the Facebook interstitial listener, it shows the Facebook ad once that ad
 * has loaded. When the Facebook ad reports an error, it builds and loads an AdMob interstitial
 * instead. That ad's own listener then shows it through displayInterstitial.
 */
package com.fenralia.callerlocationtracker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenralia.callerlocationtracker.json.ISDtabsPagerAdapter;

public class ISDcodes extends FragmentActivity implements InterstitialAdListener{
    ViewPager viewPager;
    TabLayout tabLayout;

    private InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcodes);
        // Any exception while wiring the pager and tabs is caught and dropped, so the activity
        // still opens.
        try {
            viewPager=(ViewPager) findViewById(R.id.pager);
            tabLayout=(TabLayout)findViewById(R.id.tab_layout);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ISDtabsPagerAdapter tabsPagerAdapter = new ISDtabsPagerAdapter(fragmentManager);
            viewPager.setAdapter(tabsPagerAdapter);
            // Tab count and titles are taken from the adapter set on the pager in the line before.
            tabLayout.setupWithViewPager(viewPager);
        }catch (Exception e){}
    }

    public void displayInterstitial() {
        try {
            // Shows the ad only once it has loaded; calling this before onError has created the ad
            // throws, and the catch drops that exception.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }catch (Exception e){}
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the Facebook interstitial as soon as its load completes.
        interstitialAd_fb.show();
    }

    // Falls back to an AdMob interstitial when the Facebook ad fails
    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            // Each Facebook error creates a new AdMob interstitial, which replaces any earlier
            // one.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }catch (Exception e){}
        // When the AdMob ad finishes loading, it is shown through displayInterstitial, which
        // checks isLoaded again.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
}
