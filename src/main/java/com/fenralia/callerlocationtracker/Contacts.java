package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the phone's contacts with the operator, state and icon of each number. A tapped row is
 * shown by ContactsCallActivity, which reads CantactList at listpos.
 */
public class Contacts extends ActionBarActivity {
	static ArrayList<HashMap<String, Object>> CantactList = new ArrayList<HashMap<String, Object>>();
	static int listpos;
	/** Taps on rows; ContactsCallActivity resets it at 4. */
	static int subpress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_frgmt);
		CantactList = new ArrayList<HashMap<String, Object>>();
		Cursor c = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME + " ASC");
		while (c != null && c.moveToNext()) {
			HashMap<String, Object> row = details(this, c.getString(1));
			row.put("name", c.getString(0));
			row.put("no", c.getString(1));
			CantactList.add(row);
		}
		if (c != null)
			c.close();
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new SimpleAdapter(this, CantactList, R.layout.contact_row,
				new String[] { "name", "no", "operator", "state", "icon" },
				new int[] { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.icon }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listpos = position;
				subpress++;
				startActivity(new Intent(Contacts.this, ContactsCallActivity.class));
			}
		});
	}

	/**
	 * Operator, state and icon of a number, by the prefix rules and database lookup of the call
	 * screens, once the separators of a saved number are stripped. A fresh receiver is used each
	 * time because getDetails keeps its results in fields.
	 */
	static HashMap<String, Object> details(Context ctx, String number) {
		OutgoingCallReceiver receiver = new OutgoingCallReceiver();
		receiver.ctx = ctx;
		receiver.getDetails(PhoneNumberUtils.stripSeparators(number));
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("operator", receiver.operatorName == null ? "Operator not found" : receiver.operatorName);
		row.put("state", receiver.stateName == null ? "State not found" : receiver.stateName);
		row.put("icon", receiver.iconId == 0 ? R.drawable.icon : receiver.iconId);
		return row;
	}
}
