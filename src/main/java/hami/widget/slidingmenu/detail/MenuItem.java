/*
 * Holds one sliding-menu entry as a set of values fixed at construction: an id, a title, an
 * optional subtitle and description, an icon drawable resource id and an enabled flag, read back
 * only through getters.
 */
package hami.widget.slidingmenu.detail;

import hami.nezeika.instalikedloader.R;

public class MenuItem {
	/**
	 * Text fields start as empty strings, so an item built by a constructor that omits them
	 * returns "" rather than null from getSubtitle and getDescription.
	 */
	private String title = "";
	private String subtitle = "";
	private String description = "";
	/**
	 * The five-argument constructor takes no icon, so items built with it keep the app logo
	 * drawable.
	 */
	private int icon = R.drawable.logo_instaliked;
	private int id = 0;
	private boolean isEnabled;

	public MenuItem(int id, String title, int icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.isEnabled = true;
	}
	
	/**
	 * isEnabled is the enabled flag; the three-argument form always enables the item.
	 */
	public MenuItem(int id, String title, int icon, boolean isEnabled) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.isEnabled = isEnabled;
	}
	
	public MenuItem(int id, String title, String subtitle, String description, boolean isEnabled) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.isEnabled = isEnabled;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getDescription() {
		return description;
	}

	public int getIcon() {
		return icon;
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}
}
