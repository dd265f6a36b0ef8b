package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.widget.ArrayAdapter;

public class Utilmethods {

    /**
     * An adapter for a Spinner showing items in the platform's plain spinner rows.
     */
    public ArrayAdapter<String> createSpinAdapter(String[] items, Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
