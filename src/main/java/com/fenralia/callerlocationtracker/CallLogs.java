/*
 * Reads the cached name, number and time of each call-log entry in the provider's default sort
 * order, and adds the operator, state and icon that Contacts.details finds for the number. It
 * binds the rows to the list with the same row layout as the contacts screen. All of this runs
 * once in onCreate, with one details lookup per entry.
 */
package com.fenralia.callerlocationtracker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Lists the phone's call log, newest first, with the operator and state of each number.
 */
public class CallLogs extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_frgmt);
		ArrayList<HashMap<String, Object>> calls = new ArrayList<HashMap<String, Object>>();
		Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		// A null cursor skips the loop and leaves the list empty.
		while (c != null && c.moveToNext()) {
			// details returns a fresh map that already holds operator, state and icon, and the
			// name and date keys are added to it.
			HashMap<String, Object> row = Contacts.details(this, c.getString(1));
			// Unsaved numbers have no cached name, so the number is shown instead.
			row.put("name", c.getString(0) == null ? c.getString(1) : c.getString(0));
			// DATE is in epoch milliseconds and is formatted in the device's default locale and
			// time zone.
			row.put("date", DateFormat.getDateTimeInstance().format(new Date(c.getLong(2))));
			calls.add(row);
		}
		if (c != null)
			c.close();
		((ListView) findViewById(R.id.listView1)).setAdapter(new SimpleAdapter(this, calls, R.layout.contact_row,
				new String[] { "name", "date", "operator", "state", "icon" },
				new int[] { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.icon }));
	}
}
