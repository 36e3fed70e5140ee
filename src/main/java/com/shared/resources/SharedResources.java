/*
 * Copies the app's generated R resource IDs for the action bar and a custom loading bar into
 * nested classes grouped by resource type, so code in this package can use them by these names.
 */
package com.shared.resources;

import hami.nezeika.instalikedloader.R;

/**
 * The action bar's and loading bar's resources, by their R values.
 */
public final class SharedResources {
	/**
	 * Layouts: the bar, one bar item, and the white loading bar.
	 */
	public static final class Layout {
		public static final int actionbar = R.layout.actionbar;
		public static final int actionbar_item = R.layout.actionbar_item;
		public static final int view_custom_loading_bar_white = R.layout.view_custom_loading_bar_white;
	}

	public static final class Id {
		public static final int actionbar_home_logo = R.id.actionbar_home_logo;
		public static final int actionbar_home_bg = R.id.actionbar_home_bg;
		public static final int actionbar_home_btn = R.id.actionbar_home_btn;
		public static final int actionbar_home_is_back = R.id.actionbar_home_is_back;
		public static final int actionbar_title = R.id.actionbar_title;
		public static final int actionbar_actions = R.id.actionbar_actions;
		public static final int actionbar_progress = R.id.actionbar_progress;
		public static final int actionbar_background = R.id.actionbar_background;
		public static final int actionbar_item = R.id.actionbar_item;
		public static final int ivCustomLoadingBar = R.id.ivCustomLoadingBar;
	}

	public static final class Anim {
		public static final int rotate_center = R.anim.rotate_center;
	}
}
