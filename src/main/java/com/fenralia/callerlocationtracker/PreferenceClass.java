/*
 * Settings screen built from R.xml.settings that asks for the draw-over-other-apps permission on
 * Android M and later when it is missing. showPermissions explains the need; its OK button calls
 * requestOverlayPermission, which opens the system overlay settings for this package.
 * onActivityResult then stores whether the permission is granted under isAcceptedMNL in the
 * default shared preferences. As an InterstitialAdListener, the class shows a loaded Facebook
 * interstitial; on a Facebook error it loads an AdMob interstitial that displays itself once
 * loaded.
 */
package com.fenralia.callerlocationtracker;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreferenceClass extends PreferenceActivity implements
        InterstitialAdListener  {
    SharedPreferences sp_window;
    SharedPreferences.Editor editor1;
    boolean isAccepted;
    private InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    /**
     * Opens the settings screen only while the permission is missing. The request code lets
     * onActivityResult recognise this result, and nothing happens if the permission is already on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission(){
        if (!Settings.canDrawOverlays(this)) {
            // ask for setting
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, Splash.OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure to load the settings XML is ignored, so the permission check below still runs.
        try {
            addPreferencesFromResource(R.xml.settings);
        }catch(Exception e) {
        }
        sp_window = PreferenceManager.getDefaultSharedPreferences(this);
        editor1 = sp_window.edit();
        isAccepted = sp_window.getBoolean("isAcceptedMNL", false);
        // canDrawOverlays exists only from API 23, hence the version check; on older versions the
        // overlay permission comes with the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showPermissions();
            }
        }

    }


    //Show the AdMob interstitial once it is loaded
    public void displayInterstitial() {
        try{
            // Reached from the AdMob listener's onAdLoaded; the isLoaded check guards show, and
            // any exception is dropped.
            if (interstitial.isLoaded()) {
                interstitial.show();

            }
        }catch (Exception e) {

        }
    }
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd_fb.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try{
            // The AdMob interstitial is the fallback when the Facebook interstitial fails to load.
            // Once its own load completes, it shows itself through displayInterstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }catch (Exception e) {

        }
        try {

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }catch (Exception e) {

        }

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
    //Accept Permission and set permission sharedpreferences
    public void showPermissions() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);


        alertDialogBuilder.setTitle("Permission Needed.");
        // setCancelable(false) stops back or an outside tap from closing the dialog, so the user
        // must choose OK or Cancel. Cancel only dismisses it and stores nothing.
        alertDialogBuilder
                .setMessage("To show caller location popup on call screen we need permissions from your device.\nPlease enable the permission.")


                .setCancelable(false)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestOverlayPermission();
                    }

                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The stored flag comes from canDrawOverlays rather than resultCode, so it records whether
        // the permission is actually on when the user returns. Both branches use commit, which
        // writes synchronously.
        if (requestCode == Splash.OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                // SYSTEM_ALERT_WINDOW permission was not granted
                editor1 = sp_window.edit();
                editor1.putBoolean("isAcceptedMNL", false);
                editor1.commit();

            }  else {
                editor1 = sp_window.edit();
                editor1.putBoolean("isAcceptedMNL", true);
                editor1.commit();

            }
        }
    }

}
