/*
 * Makes a view visible and plays a stock platform slide-in or fade-in animation on it.
 */
package hami.nezneika.instaliked.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

	public static void slideIn(Context context, View view) {
		show(context, view, android.R.anim.slide_in_left);
	}

	public static void fadeIn(Context context, View view) {
		show(context, view, android.R.anim.fade_in);
	}

	private static void show(Context context, View view, int animId) {
		// Made visible first, since a hidden view would play the animation unseen.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, animId));
	}
}
