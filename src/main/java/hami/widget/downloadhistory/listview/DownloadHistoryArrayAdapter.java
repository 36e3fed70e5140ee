/*
 * Fills one list row per download history entry. The row layout is inflated only when no recycled
 * view is passed in, and its child views are kept in a ViewHolder stored as the row's tag. Every
 * call then sets the path text, the optional video badge and the thumbnail, which ThumbnailsLoader
 * loads in the background. It also sets an options click handler that reports the row position to
 * the listener. All three constructors go through init, and the Drawable variant also supplies a
 * placeholder image.
 */
package hami.widget.downloadhistory.listview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hami.app.resources.AppResources;
import hami.utils.Logger;
import hami.widget.downloadhistory.DownloadHistoryObject;

public class DownloadHistoryArrayAdapter extends ArrayAdapter<DownloadHistoryObject>
{
	private Activity									mContext;
	/**
	 * getView reads entries from this array directly by position rather than through getItem.
	 */
	private DownloadHistoryObject[]						mHistory;
	private OnListViewRowListener						mOnListViewRowListener;
	private String										mThumbnailFolderPath;
	private boolean										mShowVideoSymbol;
	private static final String							TAG = DownloadHistoryArrayAdapter.class.getSimpleName() + " hamitest";
	/**
	 * Placeholder image for rows; when null, recycled rows fall back to the video file icon
	 * instead.
	 */
	private Drawable		mIconResource = null;

	public DownloadHistoryArrayAdapter(Activity context, DownloadHistoryObject[] history, final OnListViewRowListener callBack, String thumbnail_folder_path)
	{
		// The layout handed to super is the same one getView inflates itself, so the base class's
		// own row creation is not relied on.
		super(context, AppResources.Layouts.view_listview_row, history);
		init(context, history, callBack, thumbnail_folder_path, true);
	}
	
	public DownloadHistoryArrayAdapter(Activity context, DownloadHistoryObject[] history, final OnListViewRowListener callBack, String thumbnail_folder_path,boolean showVideoSymbol)
	{
		super(context, AppResources.Layouts.view_listview_row, history);
		init(context, history, callBack, thumbnail_folder_path, showVideoSymbol);
	}
	public DownloadHistoryArrayAdapter(Activity context, DownloadHistoryObject[] history, final OnListViewRowListener callBack, String thumbnail_folder_path, Drawable icon)
	{
		super(context, AppResources.Layouts.view_listview_row, history);
		mIconResource = icon;
		init(context, history, callBack, thumbnail_folder_path, true);
	}
	
	/**
	 * All constructors end here. showVideoSymbol decides whether getView touches the video badge at
	 * all. The Drawable constructor sets mIconResource before this call.
	 */
	private void init(Activity context, DownloadHistoryObject[] history, final OnListViewRowListener callBack, String thumbnail_folder_path, boolean showVideoSymbol) {
		mContext = context;
		this.mHistory = history;
		this.mOnListViewRowListener = callBack;
		this.mThumbnailFolderPath = thumbnail_folder_path;
		this.mShowVideoSymbol = showVideoSymbol;
	}
	
	@Override
	public View getView(final int position, View rowView, ViewGroup parent)
	{
		if (rowView == null)
		{
			LayoutInflater inflater = mContext.getLayoutInflater();
			rowView = inflater.inflate(AppResources.Layouts.view_listview_row, null);
			ViewHolder viewHolder;
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(AppResources.Ids.tvLabel);
			viewHolder.image = (ImageView) rowView.findViewById(AppResources.Ids.ivIcon);
			if(mIconResource != null){
				viewHolder.image.setImageDrawable(mIconResource);
			}
			viewHolder.options = (ImageView) rowView.findViewById(AppResources.Ids.ivMore);
			viewHolder.videoButton = (ImageView) rowView.findViewById(AppResources.Ids.ivVideoButton);
			// The badge starts hidden; when mShowVideoSymbol is false the block below is skipped
			// and it stays hidden.
			viewHolder.videoButton.setVisibility(View.GONE);
			// Records the position at creation only; it is not updated when the row is recycled
			// for another entry.
			viewHolder.id = position;
			rowView.setTag(viewHolder);
		}
		else
		{
			Logger.log(TAG, "viewHolder is is reused here");
			ViewHolder holder = (ViewHolder) rowView.getTag();
			// A recycled row still shows the previous entry's thumbnail, so it is reset to the
			// placeholder before the asynchronous load replaces it.
			if(mIconResource != null){
				holder.image.setImageDrawable(mIconResource);
			}else{
				holder.image.setImageResource(AppResources.Drawables.ic_video_file);
			}
		}
		
		String absolutePath = mHistory[position].getAbsolutePath();
		ViewHolder holder = (ViewHolder) rowView.getTag();
		if(mShowVideoSymbol){
			// Plain substring test anywhere in the path: "/dl/a.mp4" shows the badge, and so does
			// "/dl/a.mp4.part".
			if(absolutePath.contains(".mp4")){
				holder.videoButton.setVisibility(View.VISIBLE);
			}else{
				holder.videoButton.setVisibility(View.GONE);
			}
		}
		
		holder.text.setText(absolutePath);
		
		Logger.logDebug(TAG, "get video thumbnail");
		// The loader is one shared instance, so the thumbnail folder only counts on the first
		// call; the row position is passed as the image ID reported to load callbacks.
		ThumbnailsLoader.getInstance(mContext, mThumbnailFolderPath).displayImage(absolutePath, holder.image, position);

		// A fresh listener is set on every bind, replacing the one from the row's previous entry,
		// so clicks report the current position.
		holder.options.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mOnListViewRowListener != null)
				{
					mOnListViewRowListener.onOptionClick(position);
				}
			}
		});

		return rowView;
	}

	public interface OnListViewRowListener
	{
		public void onOptionClick(int position);
	}

	static class ViewHolder
	{
		public ImageView	image;
		public TextView		text;
		public ImageView	options;
		public int			id;
		public ImageView videoButton;
	}
}
