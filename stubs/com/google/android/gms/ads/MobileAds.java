// Stand-in for AdMob's MobileAds: initialising does nothing, as there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
