// Stand-in for the Play-services availability check (GooglePlayServicesUtil under its shrunk
// name): a(context) reports that Play services are missing (1, SERVICE_MISSING).
package com.google.android.gms.common;

import android.content.Context;

public class f {
    public static int a(Context context) {
        return 1;
    }
}
