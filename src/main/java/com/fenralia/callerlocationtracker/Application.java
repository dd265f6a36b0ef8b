/*
 * Starts the app by loading the AsyncTask class before the base onCreate, and holds one
 * interstitial ad whose methods share the mInterstitialAd field. createWallAd must run first,
 * since requestNewInterstitial, isAdLoaded and displayLoadedAd all dereference that field.
 */
package com.fenralia.callerlocationtracker;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Application  extends MultiDexApplication {

	static	String image = null;
	static String pack=null;
	static String url =null;
	static boolean isTrue = false;
	static boolean isWeb = false;

	public InterstitialAd mInterstitialAd;


	@Override
	public void onCreate()
	{
		// Load the AsyncTask class early
		try
		{
			// Any failure of this early load is ignored, so startup continues either way.
			Class.forName("android.os.AsyncTask");
		}
		catch(Throwable ignore)
		{
			// ignored
		}

		super.onCreate();
	}

	public void createWallAd()
	{
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	}
	public void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	public boolean isAdLoaded()
	{
		return  mInterstitialAd.isLoaded();
	}

	public void displayLoadedAd()
	{
		mInterstitialAd.show();
	}

}
