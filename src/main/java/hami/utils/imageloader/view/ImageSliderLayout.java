/*
 * A horizontal strip of SliderFrameView frames inside a CustomHorizontalScrollView, with a close
 * button that starts hidden. Frames are appended to an inner container, and each frame's view id
 * is its running number, so a click reports that index to the ItemClickListener. ImageLoadReceiver
 * uses getSize and getLayoutContainer to find a frame by index, so ids must match positions in the
 * container. Right-edge fling events are passed on to the listener set through
 * setOnScrollHorizontalListener. Left-edge events are only logged.
 */
package hami.utils.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

public class ImageSliderLayout extends LinearLayout {

	protected static final String TAG = ImageSliderLayout.class.getSimpleName()
			+ AppConstants.appSuffix[0];
	private Context context;
	private View slideHolder;
	private LinearLayout container;
	/**
	 * Counts the frames added through addFrameView. It is also the next frame's id and the
	 * container position where that frame is expected.
	 */
	private int frameCount;
	private ImageView closeButton;
	private ItemClickListener itemClickListener;
	private CustomHorizontalScrollView scrollView;
	/**
	 * This is optional, and only right-edge events reach it.
	 */
	private CustomHorizontalScrollView.EdgeListener scrollListener;

	public interface ItemClickListener {
		public void onItemClick(int index);
	}

	public ImageSliderLayout(Context context) {
		super(context);
		init(context);
	}

	public ImageSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		slideHolder = inflater.inflate(
				R.layout.view_imageslider_slideholder, this);

		container = (LinearLayout) slideHolder
				.findViewById(R.id.layout_container);

		closeButton = (ImageView) slideHolder
				.findViewById(R.id.ivButtonCloseChapterSlider);

		scrollView = (CustomHorizontalScrollView) slideHolder
				.findViewById(R.id.horizontalScrollView1);

		closeButton.setVisibility(GONE);

		frameCount = 0;

		// The inner listener is installed once here, so setOnScrollHorizontalListener can change
		// the outer target at any time without touching the scroll view.
		scrollView
				.setOnHorizontalScrollViewListener(new CustomHorizontalScrollView.EdgeListener() {

					@Override
					public void onReachRightEdge() {
						Logger.info(ImageSliderLayout.TAG, "onReachRightEdge");
						if (scrollListener != null) {
							scrollListener.onReachRightEdge();
						}
					}

					@Override
					public void onReachLeftEdge() {
						Logger.info(ImageSliderLayout.TAG, "onReachLeftEdge");
					}

				});
	}

	/**
	 * A count of zero or less adds nothing.
	 */
	public void addFrames(int count) {
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				addFrame();
			}
		}
	}

	public void addFrame() {
		addFrameView(new SliderFrameView(context));
	}

	public void addFrameView(SliderFrameView frameView) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);

		container.addView(frameView, layoutParams);
		// This reads the view just added only while the container holds no children other than
		// frames added here.
		SliderFrameView frame = (SliderFrameView) container
				.getChildAt(frameCount);
		frame.setId(frameCount++);

		// The label uses the count after the increment, so the frame with id 0 reads "ID1". The
		// label is hidden in any case.
		frame.getFrameTime().setText("ID" + frameCount);
		frame.getFrameTime().setVisibility(View.INVISIBLE);

		frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v.getId());
				}
			}
		});
	}

	public int getSize() {
		return frameCount;
	}

	public LinearLayout getLayoutContainer() {
		return container;
	}

	public ImageView getButtonCloseSlider() {
		return closeButton;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnScrollHorizontalListener(CustomHorizontalScrollView.EdgeListener listener) {
		this.scrollListener = listener;
	}

}
