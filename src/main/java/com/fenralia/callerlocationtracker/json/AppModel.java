/*
 * Holds one app entry as plain strings, set and read through its accessors. Home builds one for
 * each element of the asset's "tools" array. Because the class is Serializable, an instance can
 * also arrive in a fragment's argument Bundle, which is how Home gets the entry it puts first.
 * HomeAdapter reads the name, package and icon name when it draws rows.
 */
package com.fenralia.callerlocationtracker.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppModel implements Serializable {

	private String app_name;
	private String category;

	private String app_package;
	private String app_rating;

	private String app_downloads;

	/**
	 * A drawable resource name, not a path: HomeAdapter.coverttoInt trims it and looks it up among
	 * the app's drawables.
	 */
	private String app_icon;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public String getAppName() {
		return app_name;
	}

	public void setAppName(String appName) {
		this.app_name = appName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * 
	 * @return The appPackage
	 */
	public String getAppPackage() {
		return app_package;
	}

	/**
	 * 
	 * @param appPackage
	 *            The app_package
	 */
	public void setAppPackage(String appPackage) {
		this.app_package = appPackage;
	}

	/**
	 * 
	 * @return The appDownloads
	 */
	public String getAppDownloads() {
		return app_downloads;
	}

	/**
	 * 
	 * @param appDownloads
	 *            The app_downloads
	 */
	public void setAppDownloads(String appDownloads) {
		this.app_downloads = appDownloads;
	}

	/**
	 * 
	 * @return The appRating
	 */
	public String getAppRating() {
		return app_rating;
	}

	/**
	 * 
	 * @param appRating
	 *            The app_rating
	 */
	public void setAppRating(String appRating) {
		this.app_rating = appRating;
	}

	/**
	 * 
	 * @return The appIcon
	 */
	public String getAppIcon() {
		return app_icon;
	}

	/**
	 * 
	 * @param appIcon
	 *            The app_icon
	 */
	public void setAppIcon(String appIcon) {
		this.app_icon = appIcon;
	}

}
