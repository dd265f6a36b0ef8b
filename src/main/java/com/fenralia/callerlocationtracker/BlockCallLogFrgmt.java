/*
 * Shows the blocked-call log from DBclass.getAllContactValues in a list, one row per record, with
 * columns 0, 1 and 2 in three text views. The fragment owns the cursor cur and its adapter reads
 * that field directly. updateList, run on every resume, therefore swaps in a fresh cursor and a
 * new adapter together. An empty cursor shows textview in place of the list.
 */
package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BlockCallLogFrgmt extends Fragment {
    Cursor cur;
    list2Adapter cAdapter;
    ListView listview1;
    TextView textview;
    DBclass CBdb;
    public Context context;

    /**
     * Eight avatar colors used in turn by row position: position 10 takes index 10 % 8 = 2.
     */
    private int[] colors = new int[]{Color.parseColor("#00FFFF"),
            Color.parseColor("#DDA0DD"), Color.parseColor("#9ACD32"), Color.parseColor("#CD853F"), Color.parseColor("#6495ED"), Color.parseColor("#FFC0CB"), Color.parseColor("#8FBC8F"), Color.parseColor("#E9967A")};
    RelativeLayout layview;
    TextView imgtxt;


    public BlockCallLogFrgmt() {
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        android.view.View view = inflater.inflate(R.layout.calllog_frgmt, container, false);
        // The database is opened once per created view; the list is loaded in onResume, after the
        // views below are found.
        CBdb = new DBclass(getActivity());
        CBdb.openDatabase();
        listview1 = (ListView) view.findViewById(R.id.listView1);
        textview = (TextView) view.findViewById(R.id.textview);
        return view;
    }

    void updateList() {
        try {
            // The previous cursor is closed before the list reads the new one.
            if (cur != null) cur.close();
            cur = CBdb.getAllContactValues();
            cAdapter = new list2Adapter(getActivity());
            try {
                if (cur.getCount() > 0) {
                    textview.setVisibility(View.GONE);
                } else {
                    textview.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
            listview1.setAdapter(cAdapter);
        } catch (Exception e) {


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

    class list2Adapter extends BaseAdapter {
        Context context;

        public list2Adapter(Context context) {
            this.context = context;
        }

        /**
         * Reads the fragment's current cur, so the count follows whichever cursor updateList last
         * loaded.
         */
        public int getCount() {
            return cur.getCount();
        }

        /**
         * No item objects or ids are provided; rows are read from the cursor by position in
         * getView.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row view on every call without reusing convertView, and returns the
         * unfilled view if inflation or binding fails.
         */
        public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {


            try {

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

                convertView = mInflater.inflate(R.layout.block_calllogs_fragment,
                        parent, false);
            } catch (Exception e1) {

                Toast.makeText(getActivity(), "exception at listview.",
                        Toast.LENGTH_SHORT).show();
                return convertView;
            }
            try {
                TextView nameview = (TextView) convertView
                        .findViewById(R.id.textview1);
                TextView numberview = (TextView) convertView
                        .findViewById(R.id.textview2);
                TextView ntfyview = (TextView) convertView
                        .findViewById(R.id.textview3);



                // The shared cursor must be moved to this row before any column is read.
                cur.moveToPosition(position);
                // layview and imgtxt are fields overwritten for each row and used again below for
                // the color of this same row.
                layview = (RelativeLayout) convertView.findViewById(R.id.circlerel);
                imgtxt = (TextView) convertView.findViewById(R.id.idicon);

                nameview.setText(cur.getString(0));
                numberview.setText(cur.getString(1));
                ntfyview.setText(cur.getString(2));
                try {
                    // The avatar shows the name's first letter upper-cased, e.g. "zed" gives "Z";
                    // a null or empty name throws here, so the row shows "U" and "Unknown"
                    // instead.
                    imgtxt.setText(cur.getString(0).substring(0, 1).toUpperCase().trim());
                } catch (Exception e) {
                    imgtxt.setText("U");

                    nameview.setText("Unknown");
                }

            } catch (Exception e) {

                Toast.makeText(getActivity(), "exception at listview.",
                        Toast.LENGTH_SHORT).show();
                return convertView;

            }
            try {
                // The row background must be a LayerDrawable holding a GradientDrawable layer with
                // id shape_id; otherwise the cast fails and the row keeps its default color.
                LayerDrawable layerDrawable = (LayerDrawable) layview.getBackground();
                GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_id);

                int targetColor = colors[position % colors.length];
                shape.setColor(targetColor);
            } catch (Exception e) {

            }
            return convertView;
        }
    }
}
