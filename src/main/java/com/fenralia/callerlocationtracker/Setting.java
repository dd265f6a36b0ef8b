/*
 * Keeps two on/off options, shown as the incoming and outgoing checkboxes, and a position choice
 * of TOP, CENTER or BOTTOM, saving each change at once to the default SharedPreferences under
 * "inChecked", "outChecked" and "pos". onCreate loads the saved values into the views, then
 * attaches listeners that write back on every click or selection. A Facebook banner is added at
 * the bottom, with the layout's AdMob banner loaded if it fails. The interstitial callbacks chain
 * the same way: a Facebook interstitial shows once loaded, and on error an AdMob interstitial is
 * requested and shown when ready.
 */
package com.fenralia.callerlocationtracker;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends ActionBarActivity implements InterstitialAdListener {
	CheckBox incoming;
	SharedPreferences app_Preferences;
	SharedPreferences.Editor editor;
	private boolean incomingcall;
	private boolean outgoingcall;
	CheckBox outgoing;
	Spinner infoPos;
	int pos;
	/**
	 * The array order fixes the stored index: TOP is 0, CENTER is 1 and BOTTOM is 2.
	 */
	String[] mapItems = { "TOP", "CENTER", "BOTTOM" };
	private com.facebook.ads.InterstitialAd interstitialAd_fb;
	private InterstitialAd interstitial;
	com.facebook.ads.AdView fb_adview;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Any exception during setup ends up in the outer catch, so views and listeners after the
		// failing step are left as they are.
		try {

			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			editor = app_Preferences.edit();
			incoming = (CheckBox) findViewById(R.id.incoming);
			outgoing = (CheckBox) findViewById(R.id.outgoing);

			// Both options count as checked when their keys have never been written.
			incomingcall = app_Preferences.getBoolean("inChecked", true);
			outgoingcall = app_Preferences.getBoolean("outChecked", true);

			infoPos = (Spinner) findViewById(R.id.infoPos);
			// The position is kept as a string, so it is parsed here; the default "0" selects TOP.
			pos = Integer.parseInt(app_Preferences.getString("pos", "0"));

			incoming.setChecked(incomingcall);
			outgoing.setChecked(outgoingcall);

			// Styling has its own catch, so a missing action bar does not stop the ad and listener
			// setup below.
			try {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
			} catch (Exception e) {
			}

			try {

				// The banner is built in code and pinned to the bottom of the fb_adds container;
				// if it reports an error, onError loads the AdMob banner declared in the layout
				// instead.
				fb_adview = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
				RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.fb_adds);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adContainer.addView(fb_adview, params);

				fb_adview.setAdListener(new AdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						// Fall back to an AdMob banner when the Facebook banner fails
						try {

							adView = (AdView) findViewById(R.id.adView);
							AdRequest adRequest = new AdRequest.Builder()
									.build();

							// Start loading the ad.
							adView.loadAd(adRequest);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					public void onLoggingImpression(Ad ad) {

					}
				});

				// Initiate a request to load an ad.
				fb_adview.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
				// If creating or attaching the Facebook banner throws, the same AdMob banner is
				// loaded directly.
				try {

					adView = (AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder()
							.build();

					// Start loading the ad.
					adView.loadAd(adRequest);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			ArrayAdapter<String> adapter = new Utilmethods().createSpinAdapter(mapItems, getApplicationContext());
			infoPos.setAdapter(adapter);

			infoPos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Each selection is committed right away as a string, so choosing BOTTOM
					// stores "2". The listener is attached before setSelection, so restoring the
					// saved index may call it and store the same value again.
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putString("pos", String.valueOf(position));
					editor.commit();

				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			infoPos.setSelection(pos);

			incoming.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Writes the box's state after the click through the editor created in
					// onCreate; commit saves it synchronously.
					if (incoming.isChecked()) {
						editor.putBoolean("inChecked", true);
						editor.commit();
					} else {
						editor.putBoolean("inChecked", false);
						editor.commit();
					}

				}
			});

			outgoing.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (outgoing.isChecked()) {

						editor.putBoolean("outChecked", true);
						editor.commit();
					} else {

						editor.putBoolean("outChecked", false);
						editor.commit();
					}

				}
			});
		} catch (Exception e) {
		}
	}

	// when ad is loaded and ready to be displayed
	public void displayInterstitial() {
		// Shows the AdMob interstitial only once it reports loaded; this is called from the
		// listener that onError attaches.
		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	// when ad is received
	@Override
	public void onAdLoaded(Ad ad) {
		// The Facebook interstitial is shown as soon as its load succeeds.
		interstitialAd_fb.show();

	}

	// Fall back to an AdMob interstitial when the Facebook ad fails
	@Override
	public void onError(Ad ad, AdError adError) {
		try {

			// Each Facebook error creates and requests a new AdMob interstitial, whose listener
			// calls displayInterstitial when the load completes.
			interstitial = new InterstitialAd(Setting.this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			interstitial.loadAd(adRequest);

		} catch (Exception e) {

		}

		try {
			interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}

			});
		} catch (Exception e) {
		}
	}

	// when ad is clicked
	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

}
