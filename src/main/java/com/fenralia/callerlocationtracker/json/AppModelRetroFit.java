package com.fenralia.callerlocationtracker.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One named section of the online feed (a tab, or BANNERS) with its items.
 */
public class AppModelRetroFit implements Serializable {

	private String name;
	private ArrayList<Item> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

}
