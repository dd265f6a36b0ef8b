/*
 * Exit screen with two buttons. Exit starts the home activity and closes this screen, which leaves
 * the app's task in the background. Cancel only closes this screen, so the one below it shows
 * again.
 */
package com.fenralia.callerlocationtracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Exit screen opened by MainPage's Back when online. Exit goes to the home screen, Cancel returns
 * to MainPage.
 */
public class NativeFullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_full_screen);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // The home intent is started with FLAG_ACTIVITY_NEW_TASK, so the home activity
                // opens in its own task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
