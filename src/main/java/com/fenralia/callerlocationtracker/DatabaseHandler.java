package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the number series, STD codes and ISD codes from the database that DbManager copies out of
 * assets. Each lookup opens the copy read-only and closes it again, so a missing copy throws.
 */
public class DatabaseHandler {
    Context context;

    public DatabaseHandler(Context context) {
        this.context = context;
    }

    /**
     * prefix is 4 digits for an Indian series or a 3-digit US/Canada area code.
     */
    public List<Contact> getContactVal(String prefix) {
        return contacts("select operator, state, icon, lat, lng from numbers where prefix = ?", prefix);
    }

    public String[] getCityVal() {
        return column("select city from stdcodes order by city");
    }

    public List<Contact> getSTDCODEVal(String city) {
        return contacts("select null, city, code, null, null from stdcodes where city = ?", city);
    }

    public String[] getStdCodes() {
        return column("select code from stdcodes order by code");
    }

    public List<Contact> getCity(String stdCode) {
        return contacts("select null, city, code, null, null from stdcodes where code = ?", stdCode);
    }

    public String[] getCountryVal() {
        return column("select country from isdcodes order by country");
    }

    public List<Contact> getISDCODEVal(String country) {
        return contacts("select null, country, code, null, null from isdcodes where country = ?", country);
    }

    public String[] getIsdCodes() {
        return column("select distinct code from isdcodes order by code");
    }

    public List<Contact> getCountry(String isdCode) {
        return contacts("select null, country, code, null, null from isdcodes where code = ?", isdCode);
    }

    /**
     * Columns in order: operator, state (or city, country), icon (or code), lat, lng.
     */
    private List<Contact> contacts(String sql, String arg) {
        SQLiteDatabase db = open();
        List<Contact> list = new ArrayList<Contact>();
        try {
            Cursor c = db.rawQuery(sql, new String[]{arg});
            while (c.moveToNext()) {
                list.add(new Contact(c.getString(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4)));
            }
            c.close();
        } finally {
            db.close();
        }
        return list;
    }

    private String[] column(String sql) {
        SQLiteDatabase db = open();
        try {
            Cursor c = db.rawQuery(sql, null);
            String[] values = new String[c.getCount()];
            while (c.moveToNext()) {
                values[c.getPosition()] = c.getString(0);
            }
            c.close();
            return values;
        } finally {
            db.close();
        }
    }

    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(DbManager.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }
}
