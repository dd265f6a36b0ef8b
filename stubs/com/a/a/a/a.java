// Stand-in for the phone's telephony interface (ITelephony, under the app's shrunk name), handed
// in by the phone through TelephonyManager.getITelephony(); a() is its endCall(): end the ringing
// call.
package com.a.a.a;

public interface a {
    void a();
}
