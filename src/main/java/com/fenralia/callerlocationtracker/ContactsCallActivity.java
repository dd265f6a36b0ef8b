/*
 * Shows one contact picked from the shared `Contacts.CantactList` at `Contacts.listpos` and lets
 * the user text or call its number, with an ad slot below. `onCreate` reads the entry's icon,
 * name, number, operator and state into the views, then wires the SMS and call buttons; both
 * buttons read the number back from the displayed text. Ads run as a fallback chain: an AdMob
 * app-install native ad is tried first, its failure starts a Facebook native ad, and a Facebook
 * error loads an AdMob banner. `onResume` reopens `DatabaseHandler` and launches `Splash` when the
 * database file is missing.
 */
package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.util.List;

public class ContactsCallActivity extends ActionBarActivity {
	protected static final String TAG = android.location.Location.class.getSimpleName();
	/**
	 * These views are filled once from the selected contact map; `no` also serves as the number
	 * source for both button handlers.
	 */
	TextView name, no, operator, state, date, duration;
	Button send, call;
	DatabaseHandler db;
	ImageView icon, callType;
	AdView ban_adView;
	RelativeLayout adlay;
	boolean isAdmobShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		// The SDK is initialised before `showAdMobAdvancedNative` issues its first request on the
		// next line.
		MobileAds.initialize(ContactsCallActivity.this, "ca-app-pub-0000000000000000/0000000000");
		showAdMobAdvancedNative();

		name = (TextView) findViewById(R.id.tv1);
		no = (TextView) findViewById(R.id.tv2);
		operator = (TextView) findViewById(R.id.tv3);
		state = (TextView) findViewById(R.id.tv4);

		date = (TextView) findViewById(R.id.tv5);
		duration = (TextView) findViewById(R.id.tv6);
		send = (Button) findViewById(R.id.msg);
		call = (Button) findViewById(R.id.call);
		icon = (ImageView) findViewById(R.id.icon);
		callType = (ImageView) findViewById(R.id.calltype);
		// One try covers every read, so a missing key or a failed cast skips the rest of the
		// block, including the action bar styling, and leaves the layout defaults on screen.
		try {
			// The "icon" entry holds a drawable resource id boxed as an Integer, unboxed here for
			// `getDrawable`.
			int ic = (Integer) Contacts.CantactList.get(Contacts.listpos)
					.get("icon");

			// Contact entries carry no call type, date or duration, so those views are hidden
			// rather than left blank.
			callType.setVisibility(View.GONE);
			icon.setImageDrawable(getResources().getDrawable(ic));
			name.setText(Contacts.CantactList.get(Contacts.listpos).get("name")
					.toString());
			no.setText(Contacts.CantactList.get(Contacts.listpos).get("no")
					.toString());

			duration.setVisibility(View.GONE);
			date.setVisibility(View.GONE);

			operator.setText(Contacts.CantactList.get(Contacts.listpos)
					.get("operator").toString());
			state.setText(Contacts.CantactList.get(Contacts.listpos)
					.get("state").toString());

			// The home icon and the fixed action bar colour are applied only when
			// `Splash.osVersion` is above 3.1.
			if (Splash.osVersion > 3.1) {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#33b5e5")));

			}
		} catch (Exception e) {
		}

		// This wraps the shared counter back to 0 once it has reached 4, the same wrap
		// `CountryFragment` applies to its own `subpress` field.
		if (Contacts.subpress == 4) {
			Contacts.subpress = 0;
		}
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// ACTION_VIEW with the mms-sms type opens a message composer with an empty
					// body and the trimmed number prefilled; if no app handles it, `startActivity`
					// throws and the toast is shown instead.
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.putExtra("sms_body", "");
					smsIntent.putExtra("address", no.getText().toString()
							.trim());
					smsIntent.setType("vnd.android-dir/mms-sms");
					startActivity(smsIntent);

				} catch (Exception e) {
					Toast.makeText(ContactsCallActivity.this,
							"Exception Occured", Toast.LENGTH_SHORT).show();
				}
			}
		});

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// ACTION_CALL places the call at once, without the dialer's confirmation, and
					// needs the CALL_PHONE permission. A SecurityException or a missing handler
					// lands in the catch below.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"
							+ no.getText().toString().trim()));
					startActivity(callIntent);

				} catch (Exception e) {

					Toast.makeText(ContactsCallActivity.this,
							"Sorry, Exception Occured", Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// A new handler is built on every resume. If the database file is absent, `Splash` is
		// started without finishing this activity, so this screen stays on the back stack.
		db = new DatabaseHandler(this);
		File path = getApplicationContext().getDatabasePath(
				"mobileNumberfinderdatabase");
		if (!path.exists()) {
			startActivity(new Intent(ContactsCallActivity.this, Splash.class));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contacts_call, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The settings item is consumed with no action; every other item goes to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// facebook

	// src for native ad
	private NativeAd nativeAd;
	/**
	 * This is created once, on the first `inflateAd`, and kept so that later loads do not add a
	 * second AdChoices icon.
	 */
	private AdChoicesView adChoicesView;
	/**
	 * This holds the inflated `ad_unit` layout that `onAdLoaded` passes to `inflateAd` and that
	 * receives ad clicks.
	 */
	private LinearLayout adView;
	private LinearLayout nativeAdContainer;

	/**
	 * Runs only from the AdMob failure listener. The layout is inflated with `attachToRoot` false
	 * and added explicitly, then a Facebook `NativeAd` is created, its listener is set, and it is
	 * loaded with all media cached.
	 */
	private void showNativeAd() {

		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);


		adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_unit, nativeAdContainer, false);

		nativeAdContainer.addView(adView);


		// Create a NativeAd instance
		nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");


		// Set a listener to get notified on changes or when the user interacts with the ad.
		nativeAd.setAdListener(new AdListener() {

			// `ban_adView` is bound and loaded only on this error path, so the banner appears only
			// after both native attempts have failed.
			@Override
			public void onError(Ad ad, AdError error) {

				// Ad error callback: fall back to the AdMob banner
				try
				{


					ban_adView = (com.google.android.gms.ads.AdView) ContactsCallActivity.this.findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					ban_adView.loadAd(adRequest);

				}
				catch (Exception e)
				{

					try
					{  e.printStackTrace();    }
					catch (Exception v){ v.printStackTrace();}
				}
			}

			// Callbacks for an ad that is not the current `nativeAd` instance are ignored.
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				if (nativeAd == null || nativeAd != ad) {
					return;
				}


				try
				{

					// The `nat` container is revealed only once an ad has actually loaded.
					adlay = (RelativeLayout)findViewById(R.id.nat);
					adlay.setVisibility(View.VISIBLE);
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}

				// Unregister last ad

				nativeAd.unregisterView();

				// Add the Ad view into the ad container.
				inflateAd(nativeAd,adView,ContactsCallActivity.this);
				// On ACTION_DOWN the switch on the view id has no cases. Returning false lets the
				// touch continue to normal click handling.
				nativeAd.setOnTouchListener(new View.OnTouchListener() {


					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						switch(motionEvent.getAction()){
							case MotionEvent.ACTION_DOWN:
								switch (view.getId()) {


								}
								break;

						}
						return false;
					}
				});

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		// Request an ad
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

	}


	/**
	 * Binds the title and call-to-action text, downloads the icon, and sizes the media view from
	 * the cover image. It adds the AdChoices icon once, then registers `adView` so that touches
	 * anywhere in it count as ad clicks.
	 */
	public void inflateAd(NativeAd nativeAd, View adView, Context context) {
		LinearLayout adUnitLayout=(LinearLayout)adView.findViewById(R.id.ad_unit);

		ImageView loadedAdIconView=(ImageView)adView.findViewById(R.id.native_ad_icon);
		TextView loadedAdTitleView=(TextView)adView.findViewById(R.id.native_ad_title);
		MediaView loadedAdMediaView=(MediaView)adView.findViewById(R.id.native_ad_media);
		Button adCallToActionView=(Button)adView.findViewById(R.id.native_ad_call_to_action);
		adCallToActionView.setBackgroundResource(R.drawable.btn);
		RelativeLayout mediaLayout=(RelativeLayout)adView.findViewById(R.id.media);

		adUnitLayout.setVisibility(View.VISIBLE);

		// Set the Text.
		adCallToActionView.setText(nativeAd.getAdCallToAction());
		adCallToActionView.setVisibility(adView.VISIBLE);
		loadedAdTitleView.setText(nativeAd.getAdTitle());



		// Download and display the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, loadedAdIconView);

		// Size the media view from the cover image's aspect ratio.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		int width = adCoverImage.getWidth();
		int height = adCoverImage.getHeight();

		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		int screenWidth;
		// `getWidth` is 0 until the view has been laid out, so the display width is used in that
		// case.
		if (adView.getWidth() > 0) {
			screenWidth = adView.getWidth();
		} else {
			screenWidth = displaymetrics.widthPixels;
		}

		// The height is the width scaled by the cover's aspect ratio, capped at a third of the
		// display height. For example, a 1080 px width with a 1200x627 cover gives 564, under the
		// 1920/3=640 cap; a 600x600 cover would give 1080 and be cut to 640.
		loadedAdMediaView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, Math.min((int)(((double) screenWidth / (double) width) * height), displaymetrics.heightPixels/ 3)));

		loadedAdMediaView.setNativeAd(nativeAd);

		// Adding the AdChoices icon.



		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(this, nativeAd);
			loadedAdMediaView.addView(adChoicesView);
		}
		nativeAd.registerViewForInteraction(adView);
	}


	// admob
	private void showAdMobAdvancedNative(){

		// Instantiate an AdLoader.Builder object with the ad unit ID
		AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");

		// Only the app-install native format is requested. On load, the placeholder is shown and a
		// freshly inflated `ad_app_install` view replaces its contents.
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

				FrameLayout frameLayout = (FrameLayout)findViewById(R.id.fl_adplaceholder);
				frameLayout.setVisibility(View.VISIBLE);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.ad_app_install, null);


				populateAppInstallAdView(appInstallAd, adView);

				// Clearing the frame first keeps repeated loads from stacking ad views.
				frameLayout.removeAllViews();
				frameLayout.addView(adView);


			}
		});

		// Fall back to the Facebook native ad when AdMob fails.
		com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
			// Any failure, whatever its error code, hands the slot to the Facebook native ad.
			@Override
			public void onAdFailedToLoad(int error) {

				showNativeAd();

			}


		};

		// Create an AdLoader object and use the AdLoader.Builder object to set properties for our AdLoader object.
		AdLoader adLoader = builder.withAdListener(adListener).build();

		// Start loading ads.
		adLoader.loadAd(new AdRequest.Builder().build());


	}


	@SuppressWarnings("deprecation")
	private void populateAppInstallAdView(NativeAppInstallAd appInstallAd,
										  NativeAppInstallAdView adView) {
		VideoController vc = appInstallAd.getVideoController();


		// The callback only forwards `onVideoEnd` to the default implementation.
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

			@Override
			public void onVideoEnd() {


				super.onVideoEnd();
			}
		});




		// Registering each asset view with the `NativeAppInstallAdView` is what lets the SDK
		// attribute clicks on it. The getters below then return these same views for filling.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

		((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
		((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(
				appInstallAd.getIcon().getDrawable());




		com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
		ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

		// Show the video if the ad has one, otherwise its first image.
		if (vc.hasVideoContent()) {
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);

			List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();
			mainImageView.setImageDrawable(images.get(0).getDrawable());
		}

		// `setNativeAd` comes last, after every asset view has been registered and filled.
		adView.setNativeAd(appInstallAd);
	}

}
