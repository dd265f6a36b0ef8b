/*
 * Keeps a local SQLite database named "callblocking" with two tables: blocked numbers keyed by an
 * autoincrement rowid, and logged calls with a name, number and time, all stored as text. The
 * inner helper creates both tables when the database file is first made. openDatabase must run
 * before any insert, query or delete, since each of them uses the handle it sets.
 */
package com.fenralia.callerlocationtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBclass
{
    DBHelper dbHelper;
    Context context;
    /**
     * Null until openDatabase is called; every insert, query and delete below goes through it.
     */
    SQLiteDatabase CBdb;//for call blocking
    String CREATE_TABLE = "create table callblocktable(rowid integer primary key autoincrement," +
            "personname text not null,mobilenumber text not null)";
    String CREATE_TABLE2  ="create table calllogtable(contactname text not null,contactnumber text not null,time text not null)";

    public DBclass(Context context)
    {
        this.context=context;
        dbHelper=new DBHelper(this.context);
    }
    /**
     * Returns this so calls can be chained, e.g. new DBclass(ctx).openDatabase().getAllValues().
     */
    DBclass openDatabase() {
        CBdb = dbHelper.getWritableDatabase();
        return this;
    }
    /**
     * Returns the new row's id, or -1 if SQLite rejects the insert, e.g. a null name breaks the
     * not null rule.
     */
    long insertValues(String name,String mobilenumber){
        ContentValues contentValues=new ContentValues();
        contentValues.put("personname",name);
        contentValues.put("mobilenumber",mobilenumber);
        return CBdb.insert("callblocktable",null,contentValues);
    }
    long insertconValues(String contactname,String contactnumber,String time){
        ContentValues contentValues=new ContentValues();
        contentValues.put("contactname",contactname);
        contentValues.put("contactnumber",contactnumber);
        contentValues.put("time",time);
        return CBdb.insert("calllogtable",null,contentValues);
    }
    /**
     * Returns a cursor over every blocked entry with its rowid, which deleteOneRecord takes back
     * as the key; the caller closes the cursor.
     */
    Cursor getAllValues(){
        String cols[]={"rowid","personname","mobilenumber"};
        return  CBdb.query("callblocktable",cols,null,null,null,null,null);
    }
    Cursor getAllContactValues(){
        String cols[]={"contactname","contactnumber","time"};
        return  CBdb.query("calllogtable",cols,null,null,null,null,null);
    }
    /**
     * The id is bound to the placeholder as a string; an id that matches no row deletes nothing.
     */
    void  deleteOneRecord(String id){
        CBdb.delete("callblocktable","rowid=?",new String[]{id});
    }
    class  DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, "callblocking", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
            System.out.println("databasetable created....");
            db.execSQL(CREATE_TABLE2);
            System.out.println("databasetable created....");
        }

        /**
         * Empty, and with the version fixed at 1 above, no schema change ever runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
