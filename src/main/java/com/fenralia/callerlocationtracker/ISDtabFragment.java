/*
 * Fills the suggestions of the ISD code field from DatabaseHandler when the view is built. On
 * Search it trims the typed text, looks up the country for that exact code, and shows the country
 * and code in the result panel. Otherwise it sets a red error on the field. Each database call
 * opens and closes the copied database, so the copy must exist before this view is created.
 */
package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab that looks up the country for a typed ISD code in the local DatabaseHandler.
 */
public class ISDtabFragment extends Fragment {
    RelativeLayout resultLayout;
    TextView countryname1val, isdcode1val;
    AutoCompleteTextView autoCompleteTvIsdcode;
    Button search;
    Context context;
    DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context is kept, so the adapter and DatabaseHandler hold no reference to
        // the activity.
        context = getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.isdcode_fragment, container, false);
        search = (Button) v.findViewById(R.id.search2);
        resultLayout = (RelativeLayout) v.findViewById(R.id.rellayout3);
        countryname1val = (TextView) v.findViewById(R.id.countryname1Val);
        isdcode1val = (TextView) v.findViewById(R.id.isdcode1Val);
        autoCompleteTvIsdcode = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTvIsdCode);

        db = new DatabaseHandler(context);
        // Suggestions are the distinct codes in code order, read on the main thread while the view
        // is created.
        autoCompleteTvIsdcode.setAdapter(new ArrayAdapter<String>(context, R.layout.single_item, db.getIsdCodes()));

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden first, so a rejected search does not leave the previous country showing.
                resultLayout.setVisibility(View.GONE);
                // Trimming turns " 91 " into "91", and input made only of spaces counts as empty.
                String isdCode = autoCompleteTvIsdcode.getText().toString().trim();
                if (isdCode.length() > 0) {
                    // This matches the code exactly, so a code shared by several countries returns
                    // several rows.
                    List<Contact> contacts = db.getCountry(isdCode);
                    if (contacts.size() > 0) {
                        // Each match overwrites the same two views, so when there are several rows
                        // only the last country returned stays visible.
                        for (Contact cn : contacts) {
                            countryname1val.setText(cn.getStatename());
                            isdcode1val.setText(isdCode);
                            resultLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ErrorMessege("Invalid ISD code.");
                    }
                } else {
                    ErrorMessege("Enter any ISD code.");
                }
            }
        });
        return v;
    }

    /**
     * Shows the message in red as the input field's error.
     */
    protected void ErrorMessege(String errorMessege) {
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMessege);
        ssbuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, errorMessege.length(), 0);
        // The error stays on the field until the user edits it, and the result panel stays hidden.
        autoCompleteTvIsdcode.setError(ssbuilder);
    }
}
