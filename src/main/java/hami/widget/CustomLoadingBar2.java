/*
 * Works like CustomLoadingBar but inflates view_custom_loading_bar2 and keeps no Context field.
 * The rotation still looks up the ImageView with id ivCustomLoadingBar, so the second layout must
 * contain a view with that id.
 */
package hami.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hami.nezeika.instalikedloader.R;

public class CustomLoadingBar2 extends LinearLayout {

	private View rootView;

	public CustomLoadingBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomLoadingBar2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.view_custom_loading_bar2, this);

		AnimationSet rotateAnimation = new AnimationSet(false);
		rotateAnimation.addAnimation(AnimationUtils.loadAnimation(context,
				R.anim.rotate_center));

		ImageView bar = (ImageView) rootView
				.findViewById(R.id.ivCustomLoadingBar);
		// The animation starts in init, so every instance spins from the moment it is constructed.
		bar.startAnimation(rotateAnimation);

	}
}
