/*
 * Manages the list of blocked numbers that BlockCall matches against. It lists
 * DBclass.getAllValues rows, adds rows through a dialog that can be filled from the contacts
 * picker, and deletes rows after a confirmation. The cursor cr is shared by the fragment and its
 * adapter, and every change goes through updateList, which replaces the cursor and the adapter.
 * The dialog's EditText fields are stored in fragment fields, so onActivityResult fills whichever
 * dialog addBlockNumber opened last. Rows use column 0 as the key for deletion, column 1 as the
 * name and column 2 as the number.
 */
package com.fenralia.callerlocationtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BlockNumbersFrgmt extends Fragment {
    DBclass CBdb;
    Cursor cr;
    ListView list;
    TextView text;
    public Context context;
    ImageView plus;
    Button block;
    listAdapter mAdapter;
    EditText name1;
    EditText number;
    Button cancel;
    Button addcontacts;
    /**
     * Holds 0 unless assigned; the same field is sent with the picker intent and compared in
     * onActivityResult.
     */
    protected int PICK_CONTACT_REQUEST;
    TextView imgtxt;
    RelativeLayout layview;

    /**
     * Eight avatar colors chosen by position % 8, so rows 0 and 8 share the first color.
     */
    private int[] colors = new int[]{Color.parseColor("#00FFFF"),
            Color.parseColor("#DDA0DD"), Color.parseColor("#9ACD32"), Color.parseColor("#CD853F"), Color.parseColor("#6495ED"), Color.parseColor("#FFC0CB"), Color.parseColor("#8FBC8F"), Color.parseColor("#E9967A")};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.blocknumbers_fragment,
                container, false);
        CBdb = new DBclass(getActivity());
        CBdb.openDatabase();
        list = (ListView) view.findViewById(R.id.listView);
        text = (TextView) view.findViewById(R.id.text);
        // Loads the list as soon as the views exist; onResume loads it again each time the
        // fragment returns.
        updateList();
        plus = (ImageView) view.findViewById(R.id.plus);
        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                addBlockNumber();
            }
        });

        return view;
    }

    /*
	 * addBlockNumber() method for add the block numbers into Database
	 */
    public void addBlockNumber() {

        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_insert);

            name1 = (EditText) dialog.findViewById(R.id.pname);
            number = (EditText) dialog.findViewById(R.id.pnumber);
            addcontacts = (Button) dialog.findViewById(R.id.button1);
            addcontacts.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        // Restricting the type to phone entries makes the returned URI point at a
                        // phone entry whose NUMBER column onActivityResult reads.
                        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // The result returns to this fragment's onActivityResult with
                        // PICK_CONTACT_REQUEST as the code.
                        startActivityForResult(i, PICK_CONTACT_REQUEST);

                    } catch (Exception e) {

                    }
                }
            });
            block = (Button) dialog.findViewById(R.id.blockbutton);
            block.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    try {

                        // Both inputs are trimmed before checking, so a name of only spaces counts
                        // as empty.
                        String name = name1.getText().toString().trim();
                        String num = number.getText().toString().trim();

                        if (name != null && name.length() > 0) {

                            if (num != null && num.length() > 0) {

                                    // Length counts every character, not just digits: "98100
                                    // 12345" is 11 characters and passes, while "5550100" is 7 and
                                    // is rejected.
                                    if (num.length() > 0
                                            && num.length() < 10) {

                                        number.setError("Enter atleast 10 digits");

                                    } else {
                                            // The entered text is passed as is, separators
                                            // included; BlockCall strips them when matching. The
                                            // list is refreshed and the dialog closed only after a
                                            // successful insert.
                                            CBdb.insertValues(name, num);
                                            updateList();
                                            Toast.makeText(getActivity(),
                                                    "saved successfulluy",
                                                    Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                    }
                                }
                            else {
                                number.setError("Please enter number");
                            }
                        } else {
                            name1.setError("Please enter name");
                        }
                    } catch (Exception e) {

                    }
                }
            });
            dialog.show();
            cancel = (Button) dialog.findViewById(R.id.cancelbutton);
            cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * Loads all blocked rows into cr and builds a new adapter over them; the empty-state text
     * shows only when there are no rows.
     */
    void updateList() {
        try {
            // The previous cursor is closed before the list reads the new one.
            if (cr != null) cr.close();
            cr = CBdb.getAllValues();
            mAdapter = new listAdapter(getActivity());
            try {
                if (cr.getCount() > 0) {
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
            list.setAdapter(mAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only results with this request code and RESULT_OK are used; a cancelled pick leaves the
        // dialog fields unchanged.
        if (reqCode == PICK_CONTACT_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    try {


                        Uri contactData = data.getData();
                        Cursor c = getActivity().getContentResolver().query(
                                contactData, null, null, null, null);
                        if (c.getCount() > 0) {
                            // Each returned row overwrites both fields, so with several rows the
                            // last one wins.
                            while (c.moveToNext()) {
                                String name = c.getString(c
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                String number1 = c
                                        .getString(c
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                name1.setText(name);
                                number.setText(number1);

                            }
                        }
                        c.close();
                    } catch (Exception e) {

                    }
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            updateList();
        } catch (Exception e) {

        }

    }

    class listAdapter extends BaseAdapter {

        Context context;

        public listAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the shared cr field, so the count follows the cursor updateList last loaded.
            return cr.getCount();
        }

        @Override
        public Object getItem(int item) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {

                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                // A new row view is inflated on every call; convertView is not reused.
                convertView = mInflater.inflate(R.layout.callblock_listview,
                        parent, false);
                TextView nameview = (TextView) convertView
                        .findViewById(R.id.textview2);
                TextView numberview = (TextView) convertView
                        .findViewById(R.id.textview3);

                layview = (RelativeLayout) convertView.findViewById(R.id.circlerel);
                imgtxt = (TextView) convertView.findViewById(R.id.idicon);
                // cr is shared by all rows and the delete handler, so it is repositioned before
                // each read.
                cr.moveToPosition(position);
                try{
                    // Needs a LayerDrawable background with a GradientDrawable layer shape_id; any
                    // other background leaves the row's default color.
                    LayerDrawable layerDrawable = (LayerDrawable) layview.getBackground();
                    GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_id);

                    int targetColor = colors[position % colors.length];
                    shape.setColor(targetColor);
                }catch(Exception EE){

                }
                // Column 1 is the name and column 2 the number; column 0 is used only as the key
                // for deleting.
                nameview.setText(cr.getString(1));
                numberview.setText(cr.getString(2));
                try {
                    // First letter of the name, upper-cased; a null or empty name throws and the
                    // row shows "U" and "Unknown" instead.
                    imgtxt.setText(cr.getString(1).substring(0, 1).toUpperCase().trim());
                }catch (Exception e){
                    imgtxt.setText("U");

                    nameview.setText("Unknown");
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), "exception at LIST.",
                        Toast.LENGTH_LONG).show();

            }

            // Each row gets its own delete handler bound to its final position.
            Button deletbtn = (Button) convertView.findViewById(R.id.deletebutton1);


            deletbtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    try {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        // Setting Dialog Title
                        builder.setTitle("Delete");

                        // Setting Dialog Message
                        builder.setMessage("are you sure");

                        // Setting Positive "ok" Button
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The cursor may have been moved by later getView calls, so it
                                    // is returned to this row before column 0 is read.
                                    cr.moveToPosition(position);

                                    // Column 0 is passed as the key; any failure shows a toast and
                                    // leaves the list unrefreshed.
                                    CBdb.deleteOneRecord(cr.getString(0));


                                    // Reloads the cursor and adapter so the deleted row disappears
                                    // and positions are renumbered.
                                    updateList();
                                } catch (Exception e) {

                                    Toast.makeText(getActivity(),
                                            "exception at db.", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        });

                        // Setting Negative "Cancel" Button
                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            // No action; the dialog simply closes.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alertDialog = builder.create();

                        // Showing Alert Message
                        alertDialog.show();
                    } catch (Exception e) {


                    }
                }
            });
            return convertView;
        }

    }


}
