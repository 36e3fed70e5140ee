/*
 * A single slider frame: it inflates view_imageslider_singleframe into itself and fixes its inner
 * FrameLayout at 160 by 160. It exposes the frame's ImageView and a hidden time TextView.
 * ImageLoadReceiver loads images into getFrameImage, and ImageSliderLayout reuses the time text as
 * an ID label.
 */
package hami.utils.imageloader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

@SuppressLint("ResourceAsColor")
public class SliderFrameView extends LinearLayout {
	private View rootView;
	private TextView frameTime;
	private ImageView frameImage;

	public SliderFrameView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.view_imageslider_singleframe,
				this);

		FrameLayout layout = (FrameLayout) rootView
				.findViewById(R.id.layout_container);
		// These values go straight into LayoutParams, so they are raw pixels, not dp.
		layout.getLayoutParams().width = 160;
		layout.getLayoutParams().height = 160;

		frameImage = (ImageView) rootView.findViewById(R.id.iv_frame_image);

		frameTime = (TextView) rootView.findViewById(R.id.tv_frame_time);
		frameTime.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns the inflated root, which is this view itself because inflate attached the layout to
	 * it.
	 */
	public View getChapterFrameLayout() {
		return rootView;
	}

	public ImageView getFrameImage() {
		return frameImage;
	}

	public TextView getFrameTime() {
		return frameTime;
	}
}
