package com.fenralia.callerlocationtracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Notice shown by MainPage on xiaomi, oppo and vivo phones. OK records "isFirstcon" in MyPrefs
 * so MainPage does not open it again.
 */
public class Condition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putBoolean("isFirstcon", true).commit();
                finish();
            }
        });
    }
}
