/*
 * Downloads the text at a URL line by line and returns it with each line ending in "\n". A
 * malformed URL or any I/O error yields an empty string, so callers cannot tell a failure from an
 * empty body.
 */
package com.fenralia.callerlocationtracker.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class JSONfunctions {
	public static String getJSONfromURL(String url) {

		String result = "";

		try {
			URL settingsURL;

			settingsURL = new URL(url);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					settingsURL.openStream()));

			StringBuilder sb = new StringBuilder();
			String line;

			try {
				while ((line = in.readLine()) != null) {

					sb.append(line + "\n");
				}
			} finally {
				in.close();
			}
			result = sb.toString();
		} catch (MalformedURLException e1) {

		} catch (IOException e) {

		}

		return result;

	}
}
