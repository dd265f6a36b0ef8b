/*
 * Looks up a country's ISD dialling code: the autocomplete field offers country names from
 * `DatabaseHandler.getCountryVal`, and the search button queries `getISDCODEVal` for the trimmed
 * entry, then either shows the result panel or sets a red error on the field. It runs the same ad
 * fallback chain as `ContactsCallActivity`: AdMob app-install native, then Facebook native, then
 * an AdMob banner. The ad callbacks check `isAdded()` where shown, so answers arriving after the
 * fragment has left its activity are dropped.
 */
package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryFragment extends Fragment {

	protected static final String TAG = android.location.Location.class.getSimpleName();
	private LinearLayout adView;
	NativeExpressAdView adView_nat;
	AdView ban_adView;
	RelativeLayout ban_lay;
	RelativeLayout adlay;
	/**
	 * This holds the rows returned by the latest search.
	 */
	List<Contact> contacts;
	Context context;
	TextView countrynameval, isdcodeval;

	AutoCompleteTextView autoCompleteTvCountry;
	DatabaseHandler db;
	Button search;
	String[] countrys;
	ArrayList<HashMap<String, String>> DetailsList = new ArrayList<HashMap<String, String>>();
	RelativeLayout resultLayout;

	View rootView;
	/**
	 * Starts at 3, so the first click increments it to 4, which wraps to 0; later clicks then
	 * cycle 1, 2, 3, 0.
	 */
	int subpress = 3;
	boolean isAdmobShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		context = getActivity().getApplicationContext();
		rootView = inflater.inflate(R.layout.countrycode_fragment, container,
				false);

		// The SDK is initialised before `showAdMobAdvancedNative` runs below.
		MobileAds.initialize(getActivity(),
				"ca-app-pub-0000000000000000/0000000000");
		adView_nat = (NativeExpressAdView) rootView
				.findViewById(R.id.adView_nat);


		// Bound before the ad request starts, because the failure path's `showNativeAd` adds its
		// view into this container.
		nativeAdContainer = (LinearLayout) rootView
				.findViewById(R.id.native_ad_container);

		ban_lay=(RelativeLayout)rootView.findViewById(R.id.baner);
		adlay=(RelativeLayout)rootView.findViewById(R.id.nat);

		showAdMobAdvancedNative();
		try {

			search = (Button) rootView.findViewById(R.id.search);
			resultLayout = (RelativeLayout) rootView.findViewById(R.id.rellayout1);

			countrynameval = (TextView) rootView
					.findViewById(R.id.countrynameVal);
			isdcodeval = (TextView) rootView.findViewById(R.id.isdcodeval);
			autoCompleteTvCountry = (AutoCompleteTextView) rootView
					.findViewById(R.id.autoCompleteTvCountry);
		} catch (Exception e) {
		}
		try {
			db = new DatabaseHandler(context);
			// The array returned here becomes the suggestion source for the autocomplete field.
			countrys = db.getCountryVal();
		} catch (Exception e) {
		}

		// Each suggestion row uses the `single_item` layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.single_item, countrys);
		autoCompleteTvCountry.setAdapter(adapter);

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {
					// The old result is hidden first, so a search that finds nothing or throws
					// does not leave an earlier answer visible.
					resultLayout.setVisibility(View.GONE);

					subpress++;
					if (subpress == 4) {
						subpress = 0;
					}
					String country = autoCompleteTvCountry.getText().toString()
							.trim();

					// A new handler is opened for each search rather than reusing the one from
					// `onCreateView`.
					db = new DatabaseHandler(context);

					contacts = db.getISDCODEVal(country);
					// Every match overwrites the same two views, so the last row wins. For
					// example, rows with codes 1 and 44 leave 44 shown. The name shown is the
					// trimmed input as typed, not the stored spelling.
					if (contacts.size() > 0) {
						for (Contact cn : contacts) {

							countrynameval.setText(country);

							isdcodeval.setText(String.valueOf(cn._iconval));

							resultLayout.setVisibility(View.VISIBLE);
						}
					} else {

						// An empty result only marks the field with an error; the result panel
						// stays hidden.
						ErrorMessege(true, "Invalid Country name.");

					}

				} catch (Exception E) {

				}

			}

		});


		return rootView;
	}

	/**
	 * Colours the whole message red by spanning from 0 to its length, then sets it as the field's
	 * error; with `flag` false nothing is shown.
	 */
	protected void ErrorMessege(boolean flag, String error) {
		try {
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
			ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
			if (flag == true) {
				autoCompleteTvCountry.setError(ssbuilder);

			}
		} catch (Exception ex) {

		}
	}


	// fb
	private NativeAd nativeAd;
	private AdChoicesView adChoicesView;
	private LinearLayout nativeAdContainer;

	/**
	 * Works like the activity version, but inflates into and builds the ad from the fragment's
	 * host activity.
	 */
	private void showNativeAd() {
		adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_unit, nativeAdContainer, false);
		nativeAdContainer.addView(adView);

		// Create a NativeAd instance
		nativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");

		// Set a listener to get notified on changes or when the user interacts with the ad.
		nativeAd.setAdListener(new AdListener() {

			// The native container is hidden before the banner is requested, so an empty ad frame
			// is not left on screen.
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback: hide the native container and fall back to the AdMob banner
				try {
					nativeAdContainer.setVisibility(View.GONE);
					try {
						ban_adView = (AdView) rootView.findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						ban_adView.loadAd(adRequest);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Besides ignoring stale ad instances, this also returns when the fragment is no
			// longer added, since `inflateAd` needs `getActivity()`.
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback, ignored once the fragment has left its screen
				if (nativeAd == null || nativeAd != ad || !isAdded()) {
					return;
				}


				try
				{


					nativeAdContainer.setVisibility(View.VISIBLE);
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}

				// Unregister last ad

				nativeAd.unregisterView();

				// Add the Ad view into the ad container.
				inflateAd(nativeAd,adView,getActivity());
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
	 * Same binding as the activity version, except that display metrics and the AdChoices view
	 * come from `getActivity()` rather than the `context` argument.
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
		DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
		int screenWidth;
		// Before layout the width is 0, so the display width is used.
		if (adView.getWidth() > 0) {
			screenWidth = adView.getWidth();
		} else {
			screenWidth = displaymetrics.widthPixels;
		}
		// For example, a 720 px width with a 1200x627 cover gives 376, under the 1280/3=426 cap.
		loadedAdMediaView.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, Math.min((int)(((double) screenWidth / (double) width) * height), displaymetrics.heightPixels/ 3)));
		loadedAdMediaView.setNativeAd(nativeAd);

		// Adding the AdChoices icon.

		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(getActivity(), nativeAd);
			loadedAdMediaView.addView(adChoicesView);
		}
		nativeAd.registerViewForInteraction(adView);

	}

	private void showAdMobAdvancedNative()
	{


		// `getContext()` is used here, so this must run while the fragment is attached, as it does
		// from `onCreateView`.
		AdLoader.Builder builder = new AdLoader.Builder(getContext(), "ca-app-pub-0000000000000000/0000000000");
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				// The fragment may have left its screen before the ad network answered.
				if (!isAdded()) return;

				FrameLayout frameLayout =
						(FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
				frameLayout.setVisibility(View.VISIBLE);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater()
						.inflate(R.layout.ad_app_install, null);
				// Assign native ad object to the native view.
				populateAppInstallAdView(appInstallAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);



			}
		});



		// Fall back to the Facebook native ad when AdMob fails.
		com.google.android.gms.ads.AdListener adListener= new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdFailedToLoad(int i) {
				// The Facebook fallback starts only while the fragment is still attached, since
				// `showNativeAd` uses `getActivity()`.
				if (isAdded())
					showNativeAd();

			}
		};
		AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd(new AdRequest.Builder().build());




	}
	@SuppressWarnings("deprecation")
	private void populateAppInstallAdView(NativeAppInstallAd appInstallAd,
										  NativeAppInstallAdView adView)
	{
		VideoController vc = appInstallAd.getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {

				super.onVideoEnd();
			}
		});
		// The asset views are registered with the ad view before being filled, as in the activity.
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
		// `setNativeAd` is called last, once every asset view is assigned.
		adView.setNativeAd(appInstallAd);
	}






}
