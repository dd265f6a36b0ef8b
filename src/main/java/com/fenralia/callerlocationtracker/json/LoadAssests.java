/*
 * Reads a whole file from the app's assets and decodes it as UTF-8, returning null if the asset
 * cannot be opened or read. Home passes the result straight to the JSON parser.
 */
package com.fenralia.callerlocationtracker.json;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadAssests {
	public static String loadJSONFromAsset(Context context, String fileName) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(fileName);

			int size = is.available();

			// The buffer is sized by available() and read until full.
			byte[] buffer = new byte[size];

			new DataInputStream(is).readFully(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

}
