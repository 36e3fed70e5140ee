package hami.utils.bitmapfun;

import android.widget.ImageView;

public class ImageRecycler {

	/**
	 * Drops the view's image, so its bitmap can be freed once no cache holds it. Bitmaps are not
	 * recycled here, because the memory cache may still hand them out.
	 */
	public static void release(ImageView imageView) {
		imageView.setImageDrawable(null);
	}
}
