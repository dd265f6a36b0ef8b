/*
 * Looks up the STD code of a city typed into an autocomplete field and shows it, with a chain of
 * fallback ads around the form. On creation, every city from DatabaseHandler goes into the
 * autocomplete list. The submit button then queries codes for the typed city and either shows the
 * result block or puts a red error on the input. Ads start with an AdMob app-install native ad; if
 * that fails, a Facebook Audience Network native ad is requested, and if that also fails the AdMob
 * banner is loaded. Ad callbacks check isAdded() so that work arriving after the fragment has left
 * its activity is skipped.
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class CityFragment extends Fragment {
    TextView citynameval, stdcodeval;
    AutoCompleteTextView autoCompleteTvCity;
    Button find;
    /**
     * Evaluates to "Location", the simple name of android.location.Location.
     */
    protected static final String TAG = android.location.Location.class.getSimpleName();
    String[] cities;
    View v;
    public Context context;
    DatabaseHandler db;
    List<Contact> contacts;
    RelativeLayout resultLayout;
    int subpress = 3;
    AdView ban_adView;
    NativeExpressAdView adView_nat;
    RelativeLayout ban_lay, adlay;
    boolean isAdmobShown = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The application context outlives the activity and is used for the database and the
        // adapter.
        context = getActivity().getApplicationContext();
        v = inflater.inflate(R.layout.citycode_fragment, container, false);

        // The ads SDK is initialised before any load request below.
        MobileAds.initialize(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView_nat = (NativeExpressAdView) v.findViewById(R.id.adView_nat);
        nativeAdContainer = (LinearLayout) v.findViewById(R.id.native_ad_container);
        ban_lay = (RelativeLayout) v.findViewById(R.id.baner);
        adlay = (RelativeLayout) v.findViewById(R.id.nat);

        // Starts the ad chain before the form is set up; its result arrives asynchronously.
        showAdMobAdvancedNative();


        // View lookups are wrapped so a failing cast is swallowed here instead of stopping view
        // creation.
        try {
            find = (Button) v.findViewById(R.id.submit);

            resultLayout = (RelativeLayout) v.findViewById(R.id.rellayout1);
            citynameval = (TextView) v.findViewById(R.id.citynameVal);
            stdcodeval = (TextView) v.findViewById(R.id.stdcodeVal);
            autoCompleteTvCity = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTvCity);

        } catch (Exception ex) {

        }
        // If the database cannot be opened or read, a toast reports it and cities keeps its
        // previous value.
        try {
            db = new DatabaseHandler(context);
            cities = db.getCityVal();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "exception at db.", Toast.LENGTH_LONG).show();
        }
        ArrayAdapter<String> autoArrayAdapter = new ArrayAdapter<String>(
                context, R.layout.single_item,
                cities);

        autoCompleteTvCity.setAdapter(autoArrayAdapter);

        find.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The old result is hidden first, so a failed lookup never leaves a previous code
                // on screen.
                resultLayout.setVisibility(View.GONE);
                String city = autoCompleteTvCity.getText().toString().trim();
                db = new DatabaseHandler(context);
                contacts = db.getSTDCODEVal(city);
                // Every matching contact writes to the same two views, so with several matches the
                // last one is shown. The code gets a leading zero: a stored value of 11 displays
                // as "011".
                if (contacts.size() > 0) {
                    for (Contact cn : contacts) {
                        citynameval.setText(city);
                        stdcodeval.setText("0" + String.valueOf(cn._iconval));
                        resultLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ErrorMessege(true, "Invalid City name.");
                }

            }

        });

        return v;
    }

    /**
     * The message goes on the input field only when showError is true. The red span covers the
     * whole message.
     */
    protected void ErrorMessege(boolean showError, String msg) {
        try {

            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder result = new SpannableStringBuilder(msg);
            result.setSpan(fgcspan, 0, msg.length(), 0);
            if (showError) {
                autoCompleteTvCity.setError(result);

            }
        } catch (Exception ex) {
        }
    }

    private NativeAd nativeAd;
    private LinearLayout adView;
    private AdChoicesView adChoicesView;
    private LinearLayout nativeAdContainer;

    /**
     * Second step of the ad chain, reached only when the AdMob native ad fails. The ad_unit layout
     * is added to the container before loading, and inflateAd fills it once the ad arrives.
     */
    private void showNativeAd() {
        adView =
                (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adView);
        nativeAd = new NativeAd(getActivity(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    // Third step: the Facebook container is hidden, the banner layout is shown and
                    // the AdMob banner is requested.
                    nativeAdContainer.setVisibility(View.GONE);
                    adlay.setVisibility(View.VISIBLE);

                    try {
                        ban_adView = (AdView) v.findViewById(R.id.adView);
                        AdRequest request = new AdRequest.Builder().build();
                        ban_adView.loadAd(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the current nativeAd, or after the fragment has
                // left its screen, are ignored.
                if (nativeAd == null || nativeAd != ad || !isAdded()) {
                    return;
                }
                try {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unregister last ad
                nativeAd.unregisterView();

                inflateAd(nativeAd, adView, getActivity());
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // No view id is handled. Returning false leaves the touch unconsumed, so
                        // the view registered for interaction still receives the click.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {

                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // MediaCacheFlag.ALL asks the SDK to prefetch the ad's icon, images and media before
        // onAdLoaded is called.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fills the ad_unit view with the loaded ad's title, call to action, icon and media, then
     * registers the whole view for clicks.
     */
    public void inflateAd(NativeAd nativeAd, View view, Context context) {


        LinearLayout adUnitLayout = (LinearLayout) view.findViewById(R.id.ad_unit);

        ImageView native_ad_icon = (ImageView) view.findViewById(R.id.native_ad_icon);
        TextView native_ad_title = (TextView) view.findViewById(R.id.native_ad_title);

        MediaView native_ad_media = (MediaView) view.findViewById(R.id.native_ad_media);
        Button native_ad_call_to_action = (Button) view.findViewById(R.id.native_ad_call_to_action);
        native_ad_call_to_action.setBackgroundResource(R.drawable.btn);

        RelativeLayout mediaLayout = (RelativeLayout) view.findViewById(R.id.media);

        adUnitLayout.setVisibility(View.VISIBLE);

        native_ad_call_to_action.setText(nativeAd.getAdCallToAction());
        native_ad_call_to_action.setVisibility(View.VISIBLE);
        native_ad_title.setText(nativeAd.getAdTitle());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, native_ad_icon);

        // Size the media view from the cover image's aspect ratio.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Before layout the view's width is 0, so the screen width is used instead. The height
        // keeps the cover image's aspect ratio and is capped at a third of the screen height. A
        // 1200×628 cover at 1080 px wide gives 1080/1200×628 = 565 px, which is under the 640 px
        // cap on a 1920 px tall screen.
        int adWidth = (view.getWidth() > 0) ? view.getWidth() : screenWidth;
        int adViewHeight = (int) ((double) adWidth / width * height);
        native_ad_media.setLayoutParams(
                new LinearLayout.LayoutParams(adWidth, Math.min(adViewHeight, metrics.heightPixels / 3)));
        native_ad_media.setNativeAd(nativeAd);

        // Add the AdChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd);
            native_ad_media.addView(adChoicesView);
        }

        // Register the whole ad view to listen for clicks.
        nativeAd.registerViewForInteraction(view);
    }

    /**
     * First step of the ad chain. A loaded app-install ad is inflated into fl_adplaceholder and
     * replaces anything that frame held.
     */
    private void showAdMobAdvancedNative() {

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // The fragment may have left its screen before the ad network answered.
                if (!isAdded()) return;
                FrameLayout frameLayout =
                        (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (isAdded())
                    showNativeAd();
            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Binds the ad's headline, call to action and icon to the layout's views, then chooses between
     * video and still image for the main asset.
     */
    private void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        VideoController videoController = ad.getVideoController();

        // The end-of-video callback only runs the default behaviour.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                ad.getIcon().getDrawable());
        com.google.android.gms.ads.formats.MediaView mediaView =
                (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(ad.getImages().get(0).getDrawable());
        }
        // Links the ad object to the view, which then handles clicks and impressions for the asset
        // views assigned above.
        adView.setNativeAd(ad);
    }


}
