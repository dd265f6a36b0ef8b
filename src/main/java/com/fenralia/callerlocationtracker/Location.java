package com.fenralia.callerlocationtracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the extras "latv" (latitude) and "latn" (longitude) to the phone's map app as a geo: URI,
 * labelled with Search.areaAddress when a search has set it, and closes.
 */
public class Location extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String latLng = extras.getString("latv") + "," + extras.getString("latn");
        String label = Search.areaAddress == null ? "" : "(" + Uri.encode(Search.areaAddress) + ")";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng + label)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Location Not Found", Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
