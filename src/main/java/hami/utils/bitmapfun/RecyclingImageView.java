package hami.utils.bitmapfun;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView that lets go of its image when it leaves the window.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		ImageRecycler.release(this);
		super.onDetachedFromWindow();
	}
}
