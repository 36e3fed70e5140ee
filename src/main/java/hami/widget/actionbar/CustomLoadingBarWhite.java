/*
 * Shows a spinning loading indicator: both constructors inflate the shared loading layout into
 * this view and start a rotate animation on the image inside it, so the animation is already
 * started by the time construction returns.
 */
package hami.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shared.resources.SharedResources;

public class CustomLoadingBarWhite extends LinearLayout {

	private Context context;
	private View rootView;

	public CustomLoadingBarWhite(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomLoadingBarWhite(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(SharedResources.Layout.view_custom_loading_bar_white, this);

		// false lets the rotate animation keep its own interpolator instead of one shared by the
		// set.
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(AnimationUtils.loadAnimation(context, SharedResources.Anim.rotate_center));

		ImageView ivLoading = (ImageView) this.rootView.findViewById(SharedResources.Id.ivCustomLoadingBar);
		ivLoading.startAnimation(anim);
	}

}
