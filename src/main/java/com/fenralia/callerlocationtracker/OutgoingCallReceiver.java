package com.fenralia.callerlocationtracker;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Shows a draggable overlay with number, contact, last-call time, operator and state when an
 * outgoing-call broadcast arrives. The overlay and phone listener are static, so they persist
 * across broadcasts and only one overlay exists at a time.
 */
public class OutgoingCallReceiver extends BroadcastReceiver implements View.OnTouchListener {

	Boolean isSupportedCountry=true;
	Boolean isOtherCountry = false;

	 BufferedInputStream buf;
	 Bitmap my_btmp;
	 public static WindowManager   wm;
	 /**
	  * Non-null means an overlay has been built; it is cleared when the button is tapped, when the
	  * call state goes idle, or when its layout params can't be read.
	  */
	 static RelativeLayout hiddeninfo=null;
	 static  MyPhoneStateLister phoneStateLister;
	 boolean isAccepted;
	 RelativeLayout root;
	 TextView numberView;
	 public boolean incomingcall,outgoingcall;

	 //Arrays of Icons for All Operators
	 //Pakistan Icons
	 Integer[] pakicons =  {R.drawable.invalid1,R.drawable.moblink,R.drawable.telenor,R.drawable.ufone,R.drawable.warid,R.drawable.zong};
	 Boolean ispak=false;
	 
	 //Indian Operator Icons
	 Integer[] icons = {R.drawable.invalid1,R.drawable.aircel,R.drawable.airtel,R.drawable.bsnlcdma,R.drawable.bsnlgsm,R.drawable.datacom,R.drawable.mtnldolphin,R.drawable.etisalatindia,R.drawable.idea,R.drawable.loopmobile,R.drawable.mtsindia,R.drawable.pingcdma,R.drawable.reliancemobilecdma,R.drawable.reliancemobilegsm,R.drawable.spicecommunications,R.drawable.stel,R.drawable.ttewntyfour,R.drawable.tatadocomo,R.drawable.tataindicom,R.drawable.uninor,R.drawable.virginmobilecdma,R.drawable.virginmobilegsm,R.drawable.vodafone,R.drawable.videoconmobile,R.drawable.reliancejio};  
	 	 
	 SharedPreferences app_Preferences,sp_window;
	 
	 int width,pos=0;
	 String operatorName,mobile,stateName; 
	 int iconId;

	 String contactId,contactName=null;
	 Intent mintent;
	 LayoutInflater layoutInflater;
	 DatabaseHandler db;
	 List<Contact> contacts;
	 String phNumber;
	 Uri UriCalls;
	 String result;
	 int x_init_cord, y_init_cord, x_init_margin, y_init_margin;
	 int x_cord_Destination, y_cord_Destination;
	 public Context ctx;
	 
	//This method is called on calls
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mintent = null;
			mintent = intent;

			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ctx = context;
			
			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(ctx);
			
			Bundle bundle = intent.getExtras();
			if (bundle == null) 
				return;
			
			try {
				// Position is stored as a string: 1 is centre, 2 is bottom and anything else is
				// top. If parsing throws, the two call flags keep their earlier values, which are
				// false on a new instance, so no overlay is shown.
				pos = Integer.parseInt(app_Preferences.getString("pos", "0"));
				
				incomingcall = app_Preferences.getBoolean("inChecked", true);
				outgoingcall = app_Preferences.getBoolean("outChecked", true);
				
			} catch (Exception e) {
			}

			width = ctx.getResources().getDisplayMetrics().widthPixels;

			//Get Phone Number from Intent
			phNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).trim();
			
			
			try {
				
				// Numbers with '*', '#' or a space are treated as service codes and get no
				// operator lookup. The same test gates the overlay further down.
				if((!phNumber.contains("*"))&(!phNumber.contains("#"))&(!phNumber.contains(" ")))
				{
					//Get Number Details
					getDetails(phNumber);
				}
				
			} catch (Exception e) {
				
			}
			
			UriCalls = Uri.parse("content://call_log/calls");
			
			//Get Contact Id and Name from the number
			contactId =getContactIdFromNumber(phNumber);
			contactName = getContactNameFromNumber(phNumber);
			
			//Get Call Details
			result = getCallDetails(new String[] { phNumber });

		} catch (Exception e) {
		}
		
		
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		final int ww = metrics.widthPixels;
		final int hh = metrics.heightPixels;

		// While an overlay is still up, a new call does not rebuild or refill it.
		if (hiddeninfo == null) {
			
			//to Show FLoating Window only if outgoing call is enabled
			if(outgoingcall)
			{
				// TYPE_SYSTEM_ALERT needs the draw-over-apps permission. NOT_FOCUSABLE leaves key
				// input with the dialer, and LAYOUT_NO_LIMITS lets the overlay be dragged past the
				// screen edges.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
						PixelFormat.TRANSLUCENT);
				if (pos == 1)
					params.gravity = Gravity.CENTER;
				else if (pos == 2)
					params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				else
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

				wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
					
				// Inflated without a parent; its window params come from addView below.
				hiddeninfo = (RelativeLayout) layoutInflater.inflate(R.layout.call_tracker, null);
				
				hiddeninfo.setOnTouchListener(this);
				hiddeninfo.setKeepScreenOn(true);
				numberView = (TextView) hiddeninfo.findViewById(R.id.number);
				numberView.setText(phNumber);
				Button closeButton = (Button) hiddeninfo.findViewById(R.id.button);
				
				ImageView img = (ImageView) hiddeninfo.findViewById(R.id.logoimage);
				
				ImageView imgv2 = (ImageView) hiddeninfo.findViewById(R.id.imgv2);
	
				TextView name = (TextView) hiddeninfo.findViewById(R.id.username);
				TextView timestamp = (TextView) hiddeninfo.findViewById(R.id.timestamp);
				TextView opname = (TextView) hiddeninfo.findViewById(R.id.network);
				TextView statename = (TextView) hiddeninfo.findViewById(R.id.state);
				
				root = (RelativeLayout) hiddeninfo.findViewById(R.id.root);
				
				try {
					if(contactName==null)
					{name.setText("Unknown Number");}
					else
					{name.setText(contactName);}
				} catch (Exception e) {
				}
				 
				// A null result means no matching call-log row was found or the query failed.
				if(result==null)
				{timestamp.setText("New Outgoing Call");}
				else
				{timestamp.setText("Last Call " + result);}
				
				 
				 
				//Contact Image Retrieval  
				
				try
				 {
					// If contactId is null, parseLong throws and the default logo stays.
					long contactIdd = Long.parseLong(contactId);
					Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactIdd);
					InputStream input =  ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), contactUri);
					if (input != null) 
					{
					  try 
					  {
					 buf = new BufferedInputStream(input);
						my_btmp = BitmapFactory.decodeStream(buf); 
						img.setImageBitmap(my_btmp);
					  
					  } catch (Exception e) {
					 }

					}
					input.close();
				 
				 
				 
				}
				 catch (Exception e) {
				  e.printStackTrace();
				}
				
				try
				{
				
					if(operatorName==null)
					{opname.setText("Operator not found");}
					else
					{opname.setText(operatorName);}

				} catch (Exception e) {
				}
				
				try
				 {
				  
				  if(stateName==null)
				  {statename.setText("State not found");}
				  else
				  {statename.setText(stateName);}
				  
				 }
				 catch(Exception e)
				 {
				 }
				
				
					try {
						// An iconId of 0 means no operator was resolved, so the app icon is shown.
						if (iconId == 0) 
						imgv2.setImageResource(R.drawable.icon);
					else
						imgv2.setImageResource(iconId);
				} catch (Exception e) {
				}
		
			
				
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							wm.removeViewImmediate(hiddeninfo);
							// Clearing this lets the next call build a fresh overlay.
							hiddeninfo = null;
						} catch (Exception e) {
						}
					}
				});
			
			//Show the floating window only if the number has no *, # or space (service numbers)
				if((!phNumber.contains("*"))&(!phNumber.contains("#"))&(!phNumber.contains(" ")))
				{
							
					sp_window = PreferenceManager.getDefaultSharedPreferences(ctx);
					isAccepted = sp_window.getBoolean("isAcceptedMNL", false);
				   
					
				//if android os version is 6 (Marshmallow) or Above
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		            {
			        //Check for Draw Overlays SYSTEM_ALERT_WINDOW Permission
			        	if (Settings.canDrawOverlays(ctx))
			        	{
			        	//If Draw Overlays SYSTEM_ALERT_WINDOW Permission is Given add FloatingWnd View in Wnd Manager
			        	wm.addView(hiddeninfo,params);
			        	}
		            }
		            //if android os version is less then 6 (Marshmallow)
			        else 
            		{
			        	wm.addView(hiddeninfo,params);
            		}	            	
					
				
				}
			}// if outgoing calls checkbox is checked condition end

		}// if condition for to check if window is already created

		// The listener is registered only once per process, because the static field outlives each
		// receiver instance.
		if (phoneStateLister == null) {
			phoneStateLister = new MyPhoneStateLister();
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephony.listen(phoneStateLister, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}
	
	/**
	 * Extracts a prefix after the country code, then fills operatorName, stateName and iconId from
	 * the database, or from a fixed table for Pakistani prefixes. For example, "+919876543210"
	 * gives "9876", and "+923001234567" gives "300" and sets ispak. Numbers of 4 characters or
	 * fewer leave mobile unchanged.
	 */
	public void getDetails(String num)
	{
	
		try {

			//This function extracts the first 4 digit of the number
			if(num.length()>0)
			{
				if(num.length()> 4)
				{
					try{
					 // contains() matches anywhere in the string, not just at the start. The later
					 // substring(0,n) checks only look at the leading characters. A leading 91 or
					 // 92 is a country code only before ten more digits; a ten-digit number is local.
					 if(num.contains("+91"))
					  {mobile= num.substring(3,7);}
					  else if(num.contains("+1"))
					  {mobile= num.substring(2,5);}
					  else if(num.contains("+001"))
					  {mobile= num.substring(4,7);}
					  else if (num.contains("+92"))
					  {mobile = num.substring(3,6);
					  ispak=true;
					  }
					  else if (num.length() > 10 && num.substring(0,2).contains("91"))
					  {mobile= num.substring(2,6);}
					  else if (num.length() > 10 && num.substring(0,2).contains("92"))
					  {
						  ispak=true;
						  mobile= num.substring(2,5);
					  }
					  else if (num.substring(0,1).contains("1"))
					  {mobile= num.substring(1,4);}
					  else if (num.substring(0,3).contains("001"))
					  {mobile= num.substring(3,6);}
					  else if (num.substring(0,1).contains("0"))
					  {mobile= num.substring(1,5);}
					  else if (num.substring(0,1).contains("+"))
					  {mobile= num.substring(1,5);}
					  else
					  {mobile= num.substring(0,4);}
					  
					  
				 }
				  catch(Exception e)
				  {
					  
					  
				  }
	
				}
				
		
			} 
			
			
			try {
				//Database Call to Get Details on basis of first 4 digits of the number
				db = new DatabaseHandler(ctx);
				
				// Pakistani numbers skip the database and use the fixed prefix table below.
				if(!ispak)
				{
				contacts = db.getContactVal(mobile);
				}
				else
				{
					contacts = null;
				}
				
			} catch (Exception e5) {
			
				contacts = null;
			}
			
			//If Phone Number is found in the database
			if (contacts != null && contacts.size() > 0) 
			{
						
				for (Contact cn : contacts) 
				{
					String log = "OperatorName: " + cn.getOperatorname()+ " ,State Name: " + cn.getStatename() + " ,Icon Val: " + cn.getIconVal();
					// Writing Contacts to log
					Log.d("Name: ", log);
					
					
					operatorName=cn.getOperatorname();
					stateName=cn.getStatename();
					// getIconVal() indexes the Indian icon array. A value out of range throws into
					// the outer catch after the name and state are already set, so iconId keeps
					// its old value.
					iconId=icons[cn.getIconVal()];
				
					// Only the first matching row is used.
					break;
				}// for Loop for getting details from Database Ends
				
				return;
			}
			else
			{
				// A non-Pakistani number with no database hit leaves the fields as they were, so
				// the overlay shows the "not found" labels.
				if(!ispak)
				{return;}
			}
			  
		
			// Keeps the first two digits of the three-digit prefix, e.g. "300" becomes "30".
			mobile = mobile.substring(0,2);
			
			if((mobile.equals("31")||(mobile.equals("32"))||(mobile.equals("33"))||(mobile.equals("34"))||(mobile.equals("35"))||(mobile.equals("30"))))
			{
			
			
			
			try
			{
			//For Pakistani Numbers
				if ((mobile.equals("30")))
				{
				operatorName = "Mobilink";
				iconId = pakicons[1];
				}
				else if ((mobile.equals("31")))
				{
				operatorName = "ZONG";
				iconId = pakicons[5];
				}
				else if ((mobile.equals("32")))
				{
				operatorName = "Warid";
				iconId = pakicons[4];
				}
				else if ((mobile.equals("33")))
				{
				operatorName = "Ufone";
				iconId = pakicons[3];
				}
				else if ((mobile.equals("34")))
				{
				operatorName = "Telenor";
				iconId = pakicons[2];
				}
				else if ((mobile.equals("35")))
				{
				operatorName = "SCOM";
				// SCOM has no own icon and uses the same drawable as pakicons[0].
				iconId = pakicons[0];
				}
				else
				{
					operatorName = "Operator not found";
				}
			
				stateName = "Pakistan";
			
			} catch (Exception e) {
				try
				{
				operatorName = "Operator not found";
				stateName = "Pakistan";
			  
				}
				catch(Exception e1)
				{
			
				}
			}
			}
			
		} catch (Exception e) 
		{
			
		}
	
	}
	
	/**
	 * Every matching row overwrites contactId, so the last row wins. The field is also set as a
	 * side effect.
	 */
	private String getContactIdFromNumber(String contactNumber) {
		contactId = null;
		Cursor cursor;
		try {
			cursor = ctx.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(contactNumber)), new String[] { android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME,android.provider.ContactsContract.PhoneLookup._ID }, null, null, null);
			if (cursor == null) {
			} else {
				while (cursor.moveToNext()) {
					String contactNamee = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME));
					contactId = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup._ID));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactId;
	}// Function for retreiewing ContactId from number Ends

	//Function for displaying contact name from the number
	private String getContactNameFromNumber(String number) {
		String name = null;
		Cursor cursor;
		try {
			cursor = ctx.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(number)), new String[] { android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME,android.provider.ContactsContract.PhoneLookup._ID }, null, null, null);
			if (cursor == null) {
			} else {
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME));
					// This overwrites the contactId field a second time, again with the last row's
					// id.
					contactId = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup._ID));
				}
				cursor.close();
			}
		} catch (Exception e) {
			name = null;
		}
		return name;
	}//Function for displaying contact name ends
	
	
	//Returns how long ago the last logged call with this number was, or null if none is found
	private String getCallDetails(String[] phNumber) {

		String timeAgo;
		Cursor managedCursor = null;

		try {
			// Matches only call-log rows whose stored number equals phNumber exactly. With no
			// rows, the getString calls below throw and the catch closes the cursor and returns null.
			managedCursor = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI,null, CallLog.Calls.NUMBER + " = ? ", phNumber, "");
			int phNumberlog = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
			int callType = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
			int callDate = managedCursor.getColumnIndex(CallLog.Calls.DATE);
			managedCursor.getColumnIndex(CallLog.Calls.DURATION);
			// Takes the last row in the provider's default sort order.
			managedCursor.moveToLast();

			String phNumr = managedCursor.getString(phNumberlog);
			String callTypeStr = managedCursor.getString(callType);
			String callDateStr = managedCursor.getString(callDate);
			Long timestamp = managedCursor.getLong(callDate);
			long currentTime = System.currentTimeMillis();
			// A minimum resolution of 0 gives text such as "5 minutes ago".
			timeAgo = (String) DateUtils.getRelativeTimeSpanString (timestamp,currentTime, 0);
			
			managedCursor.close();
		} catch (Exception e) {
			if (managedCursor != null) managedCursor.close();
			timeAgo = null;
		}
		return timeAgo;

	}//Function for last call time ends

	/**
	 * Drags the overlay by moving its window x/y by the finger's travel since ACTION_DOWN.
	 * Returning true consumes the gesture so that MOVE events keep coming. Other actions return
	 * false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try
		{
		//Getting Touch locations on X and Y axis with respect to the floating call window
		final int x_cord = (int) event.getRawX();
		final int y_cord = (int) event.getRawY();
		WindowManager.LayoutParams params;
		try
		{
			// If the params can't be read, the overlay is removed and the rest of the handler
			// fails quietly on the null params.
			params = (WindowManager.LayoutParams) hiddeninfo.getLayoutParams();
		}
		catch (Exception e)
		{
			try
			{
				wm.removeView(hiddeninfo);
				hiddeninfo=null;
				params=null;
			}
			catch (Exception e1)
			{
				params=null;
			}
		}
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN:
			 try
			{
				//Getting X and Y cords on Screen
				x_init_cord = x_cord;
				y_init_cord = y_cord;
	
				//Getting the Layout params of the floating view (in order to move the view)
				x_init_margin = params.x;
				y_init_margin = params.y;
			}
			catch (Exception e)
			{
	
	
			}
			break;
		case MotionEvent.ACTION_UP:
	
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
	
			break;
		case MotionEvent.ACTION_POINTER_UP:
	
			break;
	
		case MotionEvent.ACTION_MOVE:
			 try
			{
				//Getting X and Y cords  of the destination(Location)
				final int x_diff_move = x_cord - x_init_cord;
				final int y_diff_move = y_cord - y_init_cord;
				 
				//with respect to the change in the position of View on Screen_Touch
				x_cord_Destination = x_init_margin + x_diff_move;
				y_cord_Destination = y_init_margin + y_diff_move; 
	
				params.x = x_cord_Destination;
				params.y = y_cord_Destination ;
	
				//To move the floating view as per our finger movement
				wm.updateViewLayout(hiddeninfo,params);
			}
			catch (Exception e)
			{
	
	
			}
			break;
		default:
			return false;
		}
		hiddeninfo.invalidate();
		}
		catch(Exception e){
			
		}
	return true;
	}
	
	private class MyPhoneStateLister extends PhoneStateListener {
		boolean offhook;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
		
			// 0 is the idle state, so the overlay is removed when the call ends: idle after
			// off-hook (2). Registering reports the current state at once, an idle from before the
			// dialled call goes off-hook, and that one leaves the new overlay in place. Ringing (1)
			// and off-hook leave it in place.
			offhook |= state == TelephonyManager.CALL_STATE_OFFHOOK;
			if (offhook && (state >=3 || state==TelephonyManager.CALL_STATE_IDLE)) 
			{	try
		        {  
		           if(hiddeninfo!=null)
		           {
		        		   wm.removeViewImmediate(hiddeninfo);
		        		   hiddeninfo=null; 
		           }
		          
		        }
		         catch(Exception e)
		         {
		        	 // An overlay that was never added throws here; it is cleared all the same.
		        	 hiddeninfo=null;
		         }
			}
		}

	}


}
