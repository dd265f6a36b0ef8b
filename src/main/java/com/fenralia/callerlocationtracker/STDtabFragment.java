/*
 * A fragment that looks up the state for an STD code typed into an autocomplete box and shows ads
 * around the form. onCreateView inflates the root view into v, starts an app-install native ad
 * request, loads code suggestions from DatabaseHandler.getStdCodes, and wires the search button to
 * DatabaseHandler.getCity. The ads form a chain: if the Google Mobile Ads native request fails,
 * showNativeAd requests an Audience Network native ad, and if that errors a banner is loaded
 * instead. The ad callbacks arrive later and read the field v, so onCreateView must assign v
 * before showAdMobAdvancedNative runs.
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

public class STDtabFragment extends Fragment {


    /**
     * Result panel holding the city and code values; it is hidden at the start of every search and
     * shown only when a lookup finds rows.
     */
    RelativeLayout resultLayout;
    TextView cityname1val, stdcode1val;
    View v;
    public Context context;
    DatabaseHandler db;
    List<Contact> contacts;
    AutoCompleteTextView autoCompleteTvStdcode;
    Button search;

    /**
     * Holds the string "Location", the simple name of android.location.Location.
     */
    protected static final String TAG = android.location.Location.class.getSimpleName();
    String[] cities;
    private LinearLayout adView;
    /**
     * The Audience Network ad currently requested; onAdLoaded compares the callback's ad against
     * it, so callbacks for any other ad are ignored.
     */
    private NativeAd nativeAd;
    /**
     * Created at most once per fragment instance; later inflateAd calls skip it because it is no
     * longer null.
     */
    private AdChoicesView adChoicesView;
    private LinearLayout nativeAdContainer;
    RelativeLayout adlay, ban_lay;
    AdView ban_adView;
    int subpress = 3;
    NativeExpressAdView adView_nat;
    boolean isAdmobShown = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context is used for the database and the adapter rather than the
        // activity itself.
        context = getActivity().getApplicationContext();
        v = inflater.inflate(R.layout.stdcode_fragment, container, false);
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");
        adView_nat = (NativeExpressAdView) v.findViewById(R.id.adView_nat);
        nativeAdContainer = (LinearLayout) v.findViewById(R.id.native_ad_container);
        ban_lay = (RelativeLayout) v.findViewById(R.id.baner);
        adlay = (RelativeLayout) v.findViewById(R.id.nat);
        showAdMobAdvancedNative();
        // Any exception during these lookups is swallowed, so a view that cannot be found or cast
        // leaves its field null.
        try {
            search = (Button) v.findViewById(R.id.search1);
            resultLayout = (RelativeLayout) v.findViewById(R.id.rellayout2);
            cityname1val = (TextView) v.findViewById(R.id.cityname1Val);
            stdcode1val = (TextView) v.findViewById(R.id.stdcode1Val);
            autoCompleteTvStdcode = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTvStdCode);
        } catch (Exception e) {

        }

        try {
            db = new DatabaseHandler(context);
            cities = db.getStdCodes();
        } catch (Exception e) {

        }
        // The adapter filters the cities array against the typed prefix, showing each suggestion
        // with the single_item row layout.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.single_item, cities);
        autoCompleteTvStdcode.setAdapter(adapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hiding the panel first means a failed or empty lookup never leaves the
                    // previous search's result on screen.
                    resultLayout.setVisibility(View.GONE);
                    subpress++;
                    // Surrounding spaces are dropped, so " 0120 " is looked up as "0120" and a
                    // field of only spaces counts as empty.
                    String stdCode = autoCompleteTvStdcode.getText().toString().trim();
                    if (stdCode.length() > 0) {
                        db = new DatabaseHandler(context);
                        contacts = db.getCity(stdCode);
                        // With several matching rows the loop rewrites the same views, so the last
                        // contact's state name is the one left showing.
                        if (contacts.size() > 0) {
                            for (Contact cn : contacts) {
                                cityname1val.setText(cn.getStatename());
                                stdcode1val.setText(stdCode);
                                resultLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ErrorMessege(true, "Invalid STD code.");
                        }

                    } else {
                        ErrorMessege(true, "Enter any STD code.");
                    }
                } catch (Exception e) {

                }

            }
        });
        return v;
    }


    /**
     * Shows errorMessege in red as the input field's error, spanning the whole text from 0 to its
     * length; when trueFalse is false the span is built but nothing is shown.
     */
    protected void ErrorMessege(boolean trueFalse, String errorMessege) {
        try {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMessege);
            ssbuilder.setSpan(fgcspan, 0, errorMessege.length(), 0);
            if (trueFalse) {
                autoCompleteTvStdcode.setError(ssbuilder);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Reached only from the Google Mobile Ads failure callback. The ad_unit layout is added to the
     * container before the ad arrives, and inflateAd fills it in once onAdLoaded fires.
     */
    private void showNativeAd() {
        adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Create a native ad request and bind the ad data to the
        // AdChoicesView
        nativeAd = new NativeAd(getActivity(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Last step of the fallback chain: the native container is hidden and a banner
                // request is sent to the adView view found in the root view.
                try {
                    nativeAdContainer.setVisibility(View.GONE);
                    try {
                        ban_adView = (AdView) v.findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        ban_adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one, or after the fragment has
                // left its screen
                if (nativeAd == null || nativeAd != ad || !isAdded()) {
                    return;
                }
                // Inflate Native Ad into Container
                try {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Releases any view registered for an earlier load before inflateAd registers
                // adView again.
                nativeAd.unregisterView();
                inflateAd(nativeAd, adView, getActivity());
                // Set a listener to get notified on changes or when the user
                // interact with the ad.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                case R.id.native_ad_call_to_action:

                                    break;
                            }
                        }
                        // Returning false leaves the touch unconsumed, so the ad's own click
                        // handling still receives it.
                        return false;
                    }
                });


            }

            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * This method populates the native ad view with data.
     */
    public void inflateAd(NativeAd nativeAd, View adView, Context context) {

        // Fills the views of the inflated ad_unit layout with the ad's title, icon, call-to-action
        // and cover media, then registers adView so the ad receives its clicks.
        LinearLayout nativeAdLayout = (LinearLayout) adView.findViewById(R.id.ad_unit);

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);

        RelativeLayout mediaLayout = (RelativeLayout) adView.findViewById(R.id.media);
        nativeAdLayout.setVisibility(View.VISIBLE);
        // Setting the CallToAction
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        NativeAd.Image nativeAdImage = nativeAd.getAdCoverImage();
        // The cover image's own size sets the aspect ratio used to scale the media view below.
        int width = nativeAdImage.getWidth();
        int height = nativeAdImage.getHeight();

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int screenWidth;

        // Before the first layout pass getWidth() is 0, so the full display width is used instead.
        if (adView.getWidth() > 0) {
            screenWidth = adView.getWidth();
        } else {
            screenWidth = displayMetrics.widthPixels;
        }

        // Height scales the cover to the chosen width but is capped at a third of the screen
        // height. For a 1200x628 cover on a 1080x1920 screen, 1080/1200*628 = 565.2, truncated to
        // 565, which is under the cap of 640, so 565 is used. On a 720-wide screen the result is
        // 376.
        android.widget.LinearLayout.LayoutParams adMediaViewParams = new android.widget.LinearLayout.LayoutParams(
                screenWidth,
                Math.min((int) (((double) screenWidth / (double) width) * height), displayMetrics.heightPixels / 3)
        );
        nativeAdMedia.setLayoutParams(adMediaViewParams);

        nativeAdMedia.setNativeAd(nativeAd);

        // Add adChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }

        // Register the ad view to listen for clicks.

        nativeAd.registerViewForInteraction(adView);

    }


    /**
     * Requests one Google Mobile Ads native ad of the app-install type. On success the ad is shown
     * in fl_adplaceholder, and on failure showNativeAd takes over, but only while the fragment is
     * still added.
     */
    private void showAdMobAdvancedNative() {

        Context context = getContext();

        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");


        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // The fragment may have left its screen before the ad network answered.
                if (!isAdded()) return;
                // Reads from the fragment's root view v, so this callback relies on onCreateView
                // having assigned it.
                FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                // Clearing the placeholder first keeps only one ad view in it if the callback
                // fires again.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                                   @Override
                                   public void onAdFailedToLoad(int errorCode) {
                                       // Fall back to the Audience Network native ad.
                                       if (isAdded())
                                           showNativeAd();
                                   }

                               }
        );

        // The request carries no targeting; each call sends one load through a newly built
        // AdLoader.
        AdRequest adRequest = new AdRequest.Builder().build();
        builder.build().loadAd(adRequest);
    }

    /**
     * Binds an app-install ad's headline, call-to-action, icon and either video or image to the
     * inflated view. Asset views are registered before setNativeAd at the end, so that the SDK
     * knows which views belong to the ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        // Get the video controller for the ad.
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The callback only defers to the default onVideoEnd, so a video ending changes nothing in
        // the layout.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        // Populate the App Install Ad view with the app install ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // The MediaView will display a video asset if one is present in the ad, and the first image
        // asset otherwise.
        com.google.android.gms.ads.formats.MediaView mediaView =
                (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView imageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Only one of the two media views stays visible: the MediaView when the ad has video,
        // otherwise the ImageView.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            // Takes the first of the ad's images.
            imageView.setImageDrawable(
                    nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

}
