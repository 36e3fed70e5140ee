/*
 * Binds an array of files to list rows, each showing the file's name and an icon, and recycles
 * rows through a holder kept in the view tag. The first row gets an up arrow when it is the "/..."
 * placeholder and a folder icon otherwise. Other directories get a folder icon. Other files get a
 * thumbnail from the shared ThumbnailLoader, with an icon chosen by MIME type if getting or
 * calling the loader throws.
 */
package hami.widget.filemanager;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hami.widget.filemanager.cache.ThumbnailLoader;
import hami.widget.resources.ResourceIds;

import java.io.File;

public class FileListAdapter extends ArrayAdapter<File> {

    private final Activity activity;
    /**
     * The same array the superclass holds; getView indexes it directly by position.
     */
    private final File[] files;
    /**
     * Incremented only when a new row is inflated, so it counts rows created, not rows bound.
     */
    int counter;

    public FileListAdapter (Activity activity, File[] fileList, int counter) {
        super (activity, ResourceIds.LayoutIds.view_filemanager_row, fileList);
        this.activity = activity;
        this.files = fileList;
        this.counter = counter;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder viewHolder;

        // A null convertView means there is no recycled row, so the children are looked up once
        // here and reused from the tag on later binds.
        if (rowView == null) {
        	rowView = activity.getLayoutInflater().inflate (ResourceIds.LayoutIds.view_filemanager_row, null);

        	viewHolder = new ViewHolder();
        	viewHolder.label = (TextView) rowView.findViewById (ResourceIds.ViewIds.tvLabel);
        	viewHolder.icon = (ImageView) rowView.findViewById (ResourceIds.ViewIds.ivIcon);
        	viewHolder.position = ++counter;

        	rowView.setTag (viewHolder);

        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.label.setText(files[position].getName());

        // FileLister.addParent inserts new File("/", "..."), whose absolute path is "/...", so
        // only that entry gets the up arrow. The first row never goes to the thumbnail loader.
        if (position == 0) {
        	if (files[position].getAbsolutePath().equals("/...")) {
        		viewHolder.icon.setImageResource (ResourceIds.DrawableIds.filemanager_arrow_up);
        	} else {
        		viewHolder.icon.setImageResource (ResourceIds.DrawableIds.filemanager_folder);
        	}
        } else if (files[position].isDirectory()) {
            viewHolder.icon.setImageResource (ResourceIds.DrawableIds.filemanager_folder);
        } else {
        	try {

        		Log.i("MyFileArrayAdapter", "get file thumbnail");
                // The loader is a process-wide singleton, so the path only matters on the first
                // call. display works asynchronously, and errors in its background work never
                // reach this catch.
                ThumbnailLoader loader = ThumbnailLoader.getInstance(activity, ".data/thumbs");
        		loader.display (files[position].getAbsolutePath(), viewHolder.icon, position);

        	} catch (Exception e) {

        		Log.e ("MyFileArrayAdapter", "unable to write on folder .data/thumbs");
        		String mimeType = "";
        		String extension = MimeTypeMap.getFileExtensionFromUrl (Uri.fromFile(files[position]).toString());

        		try {
        			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        		} catch (Exception ex) {
        			ex.printStackTrace();
        			mimeType = "image/*";
        		}

        		if (mimeType!=null && mimeType.contains ("video")) {
        			viewHolder.icon.setImageResource (ResourceIds.DrawableIds.ic_video_file);
        		} else {
        			viewHolder.icon.setImageResource (ResourceIds.DrawableIds.ic_image_file);
        		}
        	}
        }

        return rowView;
    }

    static class ViewHolder {
    	public TextView label;
    	public ImageView icon;
    	public int position;

    }
}
