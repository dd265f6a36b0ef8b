/*
 * Plain holder for one app entry of the online feed, filled through its setters by
 * MainPage.assignValues and read through its getters. It is Serializable, and every field is a
 * String, a boolean or an int, so an Item can be written with Java serialization. Fields that the
 * feed leaves unset keep Java defaults: null for strings, false for isWeb and 0 for order.
 */
package com.fenralia.callerlocationtracker.json;

import java.io.Serializable;

/**
 * One app entry of the online feed, filled by MainPage.assignValues.
 */
public class Item implements Serializable {

	private String name;
	private String banner;
	private String category;
	private String app;
	private String desc;
	private String downloads;
	private String id;
	private String image;
	private boolean isWeb;
	private int order;
	private String packageName;
	private String rating;
	private String trackingUrl;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * The setter is named after the field, setIsWeb, rather than setWeb.
	 */
	public void setIsWeb(boolean isWeb) {
		this.isWeb = isWeb;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * The order value is stored exactly as given. The class itself does no sorting or range check.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
