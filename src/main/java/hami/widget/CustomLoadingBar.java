/*
 * A loading indicator that inflates view_custom_loading_bar into itself. From either constructor,
 * it starts the rotate_center animation on its ImageView as soon as it is built.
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

public class CustomLoadingBar extends LinearLayout {

	private View rootView;
	private Context context;

	public CustomLoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomLoadingBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.view_custom_loading_bar, this);

		// Passing false lets each child animation keep its own interpolator instead of sharing the
		// set's. The set holds only the one rotation.
		AnimationSet rotateAnimation = new AnimationSet(false);
		rotateAnimation.addAnimation(AnimationUtils.loadAnimation(context,
				R.anim.rotate_center));

		ImageView bar = (ImageView) rootView
				.findViewById(R.id.ivCustomLoadingBar);
		bar.startAnimation(rotateAnimation);

	}
}
