package hami.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the menu container (first child, fixed width) under the content container (second
 * child). Opening slides the content aside by the menu's width; closing slides it back.
 */
public class SlidingMenuHolder extends FrameLayout {

	public interface OnSlideListener {
		public void onSlide(boolean opened);
	}

	private boolean opened;
	private boolean alwaysOpened;
	private OnSlideListener listener;

	public SlidingMenuHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	/**
	 * true keeps the menu shown, with the content beside it; open, close and toggle then do
	 * nothing.
	 */
	public void setAlwaysOpened(boolean alwaysOpened) {
		this.alwaysOpened = alwaysOpened;
		place(alwaysOpened, false);
	}

	public void openMenu() {
		slide(true);
	}

	public void closeMenu() {
		slide(false);
	}

	public void toggleMenu() {
		slide(!opened);
	}

	public boolean isMenuOpen() {
		return opened;
	}

	public boolean isMenuClosed() {
		return !opened;
	}

	private void slide(boolean open) {
		if (alwaysOpened || open == opened) {
			return;
		}
		place(open, true);
		if (listener != null) {
			listener.onSlide(open);
		}
	}

	/**
	 * Shows or hides the menu. Shown, the content starts at the menu's right edge and, when
	 * slid, keeps its full width past the holder's right edge.
	 */
	private void place(boolean open, boolean slid) {
		View menu = getChildAt(0);
		int menuWidth = menu.getLayoutParams().width;
		LayoutParams params = (LayoutParams) getChildAt(1).getLayoutParams();
		params.leftMargin = open ? menuWidth : 0;
		params.rightMargin = open && slid ? -menuWidth : 0;
		menu.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		opened = open;
		requestLayout();
	}

	/**
	 * While enabled and open, a touch on the content closes the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isEnabled() && opened && !alwaysOpened
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getX() >= getChildAt(0).getWidth()) {
			closeMenu();
			return true;
		}
		return false;
	}
}
