package com.fenralia.callerlocationtracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Serves a prebuilt database that is copied out of assets under DATABASE_NAME.
 */
public class DbManager {
    static String  DATABASE_NAME = "mobileNumberfinderdatabase";
    private DatabaseHelper dataHelper;
    private SQLiteDatabase mDb;
    Context ctx;
    String DATABASE_PATH = "/data/data/com.fenralia.callerlocationtracker/databases/";

    DbManager(Context ctx) {
        this.ctx = ctx;
        dataHelper = new DatabaseHelper(ctx);
    }

    // Copies the bundled database from assets over the app's database file
    public void createDataBase() {
        try {
            // Opening first lets the helper create the databases directory, so the
            // FileOutputStream below can create its file there.
            openDB();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = ctx.getAssets().open("mobileNumberfinderdatabase");

            // The helper's connection is closed before the copy, so closing it cannot write the
            // empty database's pages over the copied file, and the next open reads the copy.
            if (mDb.isOpen())
                mDb.close();

            // The copy goes to the file that the helper and DatabaseHandler open, wherever the
            // phone keeps the app's databases.
            myOutput = new FileOutputStream(ctx.getDatabasePath(DATABASE_NAME));

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (FileNotFoundException e) {
            // Every failure is rethrown as an Error that carries only the message.
            throw new Error("file not found --  " + e.getMessage());

        } catch (IOException e) {
            throw new Error("io exception " + e.getMessage());

        } catch (Exception ex) {
            throw new Error(" exception " + ex.getMessage());
        }
    }

    public DbManager openDB() throws SQLException {
        mDb = dataHelper.getWritableDatabase();
        return this;
    }

    // /////////////////////database helper /////////////////

    private static class DatabaseHelper extends SQLiteOpenHelper {
        Context myContext = null;

        public DatabaseHelper(Context mContext) {
            super(mContext, DATABASE_NAME, null, 1);
            this.myContext = mContext;

        }

        /**
         * Empty because the tables come from the file copied out of assets.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w("DBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            onCreate(db);
        }
    }
}
