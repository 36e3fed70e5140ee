/*
 * A LinearLayout that inflates view_follower_feed_holder into itself. It keeps the inflated root,
 * the inner layoutHolder LinearLayout, an item count set to zero and its Context. Both
 * constructors run the same init.
 */
package hami.utils.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hami.nezeika.instalikedloader.R;

public class FollowerFeedHolder extends LinearLayout {
	private Context context;
	private View rootView;
	private int itemCount;
	private LinearLayout holder;

	public FollowerFeedHolder(Context context) {
		super(context);
		init(context);
	}

	public FollowerFeedHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Because this view is passed as the parent, the layout is attached to it, so rootView is
		// this holder itself.
		rootView = inflater.inflate(R.layout.view_follower_feed_holder, this);

		holder = (LinearLayout) rootView.findViewById(R.id.layoutHolder);

		itemCount = 0;
		this.context = context;

	}

}
