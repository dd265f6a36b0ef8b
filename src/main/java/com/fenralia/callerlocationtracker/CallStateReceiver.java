/*
 * Watches the phone's call state and, when a call ends, opens PopupAct with the caller's number if
 * the popup preference is on. Each phone-state broadcast stores its number and the "popChecked"
 * preference in static fields. The first broadcast in the process also registers one
 * CustomPhoneStateListener with TelephonyManager. That listener tracks the previous call state.
 * When the state moves to idle after ringing or off-hook, it starts PopupAct in a new task with
 * the number under "Phoneno".
 */
package com.fenralia.callerlocationtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Registered for phone-state broadcasts. Each broadcast records the number and the popup setting;
 * the first also attaches the listener that opens PopupAct when a call ends.
 */
public class CallStateReceiver extends BroadcastReceiver {
    SharedPreferences app_Preferences;
    /**
     * Read from the "popChecked" preference on every broadcast, defaulting to true when unset; the
     * listener checks it only at call end.
     */
    public static boolean callPopup;
    public Context ctx;
    String incoming_nr;
    Boolean ispak=false;
    Integer[] icons={
            R.drawable.invalid1,R.drawable.aircel,R.drawable.airtel,R.drawable.bsnlcdma,
            R.drawable.bsnlgsm,R.drawable.datacom,R.drawable.mtnldolphin,R.drawable.etisalatindia,
            R.drawable.idea,R.drawable.loopmobile,R.drawable.mtsindia,R.drawable.pingcdma,
            R.drawable.reliancemobilecdma,R.drawable.reliancemobilegsm,R.drawable.spicecommunications,R.drawable.stel,
            R.drawable.ttewntyfour,R.drawable.tatadocomo,R.drawable.tataindicom,R.drawable.uninor,
            R.drawable.virginmobilecdma,R.drawable.virginmobilegsm,R.drawable.vodafone,R.drawable.videoconmobile,R.drawable.reliancejio
    };

    Integer[] pakicons={
            R.drawable.invalid1,R.drawable.moblink,R.drawable.telenor,R.drawable.ufone,R.drawable.warid,
            R.drawable.zong };
    int pos=0;
    public CallStateReceiver() {
    }

    Context mContext;

    /**
     * Last state seen by the listener. The listener belongs to the first receiver instance, so
     * this is that instance's field, not one from later broadcasts.
     */
    private int prev_state;
    /**
     * Static, so the listener is registered only once per process; one per broadcast would open a
     * popup for every broadcast seen so far.
     */
    static CustomPhoneStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is an inner class of the first receiver; it reads phNumber and callPopup,
        // which are static and set by every broadcast just below.
        if (listener == null) {
            listener = new CustomPhoneStateListener();
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        phNumber = intent.getExtras().getString("incoming_number");
        app_Preferences = PreferenceManager.getDefaultSharedPreferences(context);
        callPopup = app_Preferences.getBoolean("popChecked", true);
        Log.v("PhoneStateBroadcastReceiver", "phoneNr: " + phNumber);
        // The listener's outer instance is the first receiver, so the popup is started from the
        // context stored here on that first broadcast.
        mContext = context;
        ctx=context;

    }


    public class CustomPhoneStateListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(final int state, final String incomingNumber) {
            // A non-empty number from the call-state callback replaces the one from the broadcast;
            // a null or empty one keeps the broadcast's number.
            if(incomingNumber!=null && incomingNumber.length()>0){
                phNumber= incomingNumber;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("CustomPhoneStateListener", "CALL_STATE_RINGING");
                    prev_state = state;


                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("CustomPhoneStateListener", "CALL_STATE_OFFHOOK");
                    prev_state = state;

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("CustomPhoneStateListener", "CALL_STATE_IDLE==>"+incoming_nr);
                    // Resetting prev_state to idle inside this branch stops the ringing check
                    // below from also firing, so one call end starts at most one popup. For
                    // example, ringing, off-hook, idle gives one popup; ringing then idle (a
                    // missed call) gives one; idle with no earlier state gives none.
                    if ((prev_state == TelephonyManager.CALL_STATE_OFFHOOK)) {
                        prev_state = state;
                        if(callPopup){
                            Intent i = new Intent(mContext, PopupAct.class);
                            // NEW_TASK is needed because the activity is started from a context
                            // that is not an activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("Phoneno",phNumber);
                            mContext.startActivity(i);
                        }
                    }

                    if ((prev_state == TelephonyManager.CALL_STATE_RINGING)) {
                        prev_state = state;

                        if(callPopup){
                            Intent i = new Intent(mContext, PopupAct.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("Phoneno",phNumber);
                            mContext.startActivity(i);
                        }
                    }


                    break;
            }
        }


    }
    /**
     * Shared by all receiver instances and the listener, and holds whichever number a broadcast or
     * a non-empty callback wrote last.
     */
    public static String phNumber;
}
