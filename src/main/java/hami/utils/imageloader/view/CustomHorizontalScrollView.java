/*
 * A horizontal scroll view that reports, through an EdgeListener, when a fling carries the scroll
 * position to the right or left end. fling sets a flag, and onScrollChanged clears it at the first
 * edge it reaches, so later scroll changes report nothing until the next fling.
 */
package hami.utils.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	private EdgeListener listener;
	private boolean flinging;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);

		flinging = true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		View view = getChildAt(getChildCount() - 1);
		if (flinging) {
			// The right end is the last child's width minus this view's width, and abs keeps it
			// non-negative. Example: a child 800 wide in a view 300 wide reaches the right end at
			// l >= 500.
			if (l >= Math.abs(view.getWidth() - getMeasuredWidth())) {
				flinging = false;
				if (listener != null) {
					listener.onReachRightEdge();
				}
			}
			// This is not an else-if. When the bound above is 0, both callbacks fire in the same
			// call.
			if (l == 0) {
				flinging = false;
				if (listener != null) {
					listener.onReachLeftEdge();
				}
			}
		}
	}

	public void setOnHorizontalScrollViewListener(EdgeListener listener) {
		this.listener = listener;
	}

	public interface EdgeListener {

		void onReachRightEdge();

		void onReachLeftEdge();
	}
}
