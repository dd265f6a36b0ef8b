/*
 * Loads the image path in MainPage.fullAd with Picasso. A tap on the image asks for the store page
 * of MainPage.full_pack and closes the screen, and the close button only closes it. Both values
 * are static fields that are read when the screen opens or is tapped, so they must be set
 * beforehand.
 */
package com.fenralia.callerlocationtracker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * In-house full-screen ad: the image MainPage.fullAd opens the store page of MainPage.full_pack.
 * With no ad chosen from the feed it closes at once.
 */
public class FullScreenAd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainPage.fullAd == null) {
            finish();
            // The return stops the layout and listeners from being set up on a screen that is
            // already finishing.
            return;
        }
        setContentView(R.layout.full_screen_ad);
        ImageView image = (ImageView) findViewById(R.id.full_ad);
        Picasso.with(this).load(MainPage.fullAd).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Any failure to start the market: intent is swallowed, and the screen still
                    // closes afterwards.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainPage.full_pack)));
                } catch (Exception e) {
                }
                finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
