/*
 * Hosts a vertical list of follower rows inside an inflated container and removes a row once the
 * user acts on it. addFollowerInfo appends a row and gives it a listener that first removes that
 * row, found by matching the user id's hash against child view ids, and then forwards the id to
 * the single listener set here.
 */
package hami.nezneika.instaliked.api.followlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hami.nezeika.instalikedloader.R;

public class FollowerInforHolder extends LinearLayout {
	private static final String TAG = FollowerInforHolder.class.getSimpleName();
	private Context context;
	private View view;
	private LinearLayout listLayout;
	/**
	 * This is read at click time, so it may be set before or after rows are added; while it is
	 * null, clicks neither remove rows nor report anything.
	 */
	private FollowerInfoView.FollowerClickListener listener;
	
	public FollowerInforHolder(Context context) {
		super(context);
		init(context);
	}

	public FollowerInforHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setOnFollowerClickListener(FollowerInfoView.FollowerClickListener listener) {
		this.listener = listener;
	}
	
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) 
				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_follower_info_holder, this);
		listLayout = (LinearLayout) view.findViewById(R.id.layoutFollowerListHolder);
	}
	
	public void addFollowerInfo(FollowerInfoView view) {
		// Each row spans the container's width, takes its content's height and has no margins.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		listLayout.addView(view, params);
		// This replaces any listener the caller set on the row, so rows get their listener only
		// through this holder.
		view.setOnFollowerClickListener(new FollowerInfoView.FollowerClickListener() {	
			@Override
			public void onRemoveClick(String id) {
				if (listener == null) return;
				removeFollower(id);
				listener.onRemoveClick(id);
			}
			
			@Override
			public void onAddClick(String id) {
				if (listener == null) return;
				removeFollower(id);
				listener.onAddClick(id);
			}
		});
	}
	
	private void removeFollower(String id) {
		if (listLayout == null) {
			Log.e("hamitest " + TAG, "layout null");
			return;
		}
		if (listLayout.getChildCount() > 0) {
			// Every child is assumed to be a FollowerInfoView. A row matches when its view id
			// equals the user id's hash. Only the first match is removed,
			// and returning at once keeps the loop from running over the shrunk list.
			for (int i = 0; i < listLayout.getChildCount(); i++) {
				FollowerInfoView child = (FollowerInfoView) listLayout.getChildAt(i);
				if (child.getViewId() == id.hashCode()) {
					listLayout.removeView(child);
					Log.e("hamitest " + TAG, "remove " + id);
					return;
				}
			}
			Log.e("hamitest " + TAG, "not found id " + id);
		}else{
			Log.e("hamitest " + TAG, "no more child");
		}
	}
	
}
