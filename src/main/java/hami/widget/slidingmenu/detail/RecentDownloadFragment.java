/*
 * Shows the download history as a list, loading it off the UI thread with LoadHistoryTask, which
 * fills the shared history array that row clicks, the options dialog and the row adapter all index
 * by position. onCreateView sets needsLoad so the next onResume runs refreshHistory once. If that
 * first load finds nothing, a ScanTask is started over the app folder and the list is reloaded
 * when it succeeds. Later reloads, such as after an entry is removed, pass no empty-listener, so
 * an empty result only shows the empty text view. Long-pressing a row opens a dialog to pick a
 * viewer, refresh the gallery, drop the entry or delete the file.
 */
package hami.widget.slidingmenu.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.task.RequestListener;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.scan.ScanTask;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.FileUtils;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NavigationHelper;
import hami.widget.downloadhistory.DownloadHistoryHelper;
import hami.widget.downloadhistory.DownloadHistoryObject;
import hami.widget.downloadhistory.listview.DownloadHistoryArrayAdapter;
import hami.widget.filemanager.cache.DiskCache;

import java.io.File;
import java.io.IOException;

public class RecentDownloadFragment extends ListFragment {

    /**
     * Log tag built from the class's simple name plus the first app suffix; every log call in this
     * class uses it.
     */
    protected static final String TAG = RecentDownloadFragment.class.getSimpleName() + AppConstants.appSuffix[0];
    private DownloadHistoryArrayAdapter adapter;

    private AlertDialog optionsDialog;

    /**
     * Replaced on a background thread by doInBackground and read on the UI thread; it is null
     * until the first load ends, so each reader checks it first.
     */
    DownloadHistoryObject[] history = null;
    /**
     * Only read in onSaveInstanceState, where a non-null value is cast to Fragment and its id is
     * saved under "myId".
     */
    private Object parentFragment;
    private TextView emptyView;

    private boolean needsLoad;
    
    public RecentDownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent_download, container, false);
        emptyView = (TextView)v.findViewById(R.id.textView1);
        // Set on every new view so the next onResume() call loads the history once; later calls reuse the
        // list.
        needsLoad = true;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returning true consumes the long press, so onListItemClick does not also open the file.
        getListView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {

                        showOptionsDialog(position);
                        return true;
                    }

                });

    }

    /**
     * The four labels map by index to switch cases 0 to 3 in performOption; position is final so
     * the listener can capture it.
     */
    private void showOptionsDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Options");

        CharSequence[] items = { "Select viewer", "Refresh Gallery", "Clear from list", "Delete file" };
        // Item 0 starts checked, and tapping any item runs it at once and dismisses the dialog
        // through the optionsDialog field, which is set before show() is called.
        builder.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performOption(which, position);
                        optionsDialog.dismiss();
                    }

                    private void performOption(int actionOnChosen,
                            final int position) {
                        // The array can be swapped by a reload while the dialog is open, so
                        // positions outside the current array are dropped with a log line.
                        if (position < 0 || history == null || position >= history.length) {
                            Logger.debug(TAG, "actionOnChosen not acceptable");
                            return;
                        }
                        switch (actionOnChosen) {
                            case 0:
                                if (history != null && history.length > position) {
                                    NavigationHelper navHelper = new NavigationHelper(getActivity());
                                    navHelper.openWith(history[position].getAbsolutePath());
                                }
                                break;
                            case 1:
                            	// look up the containing folder once and cache it on the entry
                            	String containedPath = history[position].getContainedFolder();
                            	// An empty folder path means no lookup has run yet; the found path
                            	// is stored on the entry so later refreshes skip the search.
                            	if (containedPath.equals("")) {
                            		containedPath = history[position].searchContainedFolderPath(history[position].getAbsolutePath());
                            		history[position].setContainedFolder(containedPath);
                            	}
                            	// Any exception from the refresh is caught and shown as a toast,
                            	// so a failure never escapes the click handler.
                            	try {
									NavigationHelper.refreshGallery(getActivity(), containedPath);
									Toast.makeText(getActivity(), "Gallery is refresh", Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getActivity(), "Not able to refresh Gallery, please try later", Toast.LENGTH_LONG).show();
								}
                                break;
                            case 2:
                                removeFromHistory(history, position);
                                break;
                            case 3:
                                // The thumbnail cache entry and the file are deleted first, then
                                // the history entry is removed, which also triggers a reload of
                                // the list.
                                DiskCache cache = new DiskCache(getActivity(), AppConstants.thumbnailsDir[0]);
                                cache.deleteSingleFile(history[position].getAbsolutePath());
                                FileUtils.delete(history[position].getAbsolutePath());
                                removeFromHistory(history, position);
                                break;
                            default:
                                break;
                        }
                    }
                });
        optionsDialog = builder.create();
        optionsDialog.show();
    }
    
    /**
     * implicitly refresh the list view
     */
    protected void removeFromHistory(final DownloadHistoryObject[] history, final int position) {
        try {
            DownloadHistoryHelper helper = new DownloadHistoryHelper(AppConstants.historyDir[0], AppConstants.downloadFile[0]);
            boolean removed = helper.removeDownloadFromHistory(history, position);

            // refresh list view
            if (removed)
                reloadHistory();

        } catch (IOException e) {
            Logger.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // A tap beyond the end of the current array does nothing.
        if (history != null && history.length > position) {
            NavigationHelper navHelper = new NavigationHelper(getActivity());
            navHelper.open(history[position].getAbsolutePath());
        }

    }

    @Override
    public void onResume() {
    	Logger.debug(TAG, "onResume");
        if (needsLoad) {
        	refreshHistory();
            needsLoad = false;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (parentFragment != null) {
            outState.putInt("myId", ((Fragment) parentFragment).getId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Passes no empty-listener, so an empty result shows the empty view instead of starting
     * another scan; this keeps a scan, reload and scan cycle from repeating.
     */
    private void reloadHistory() {
        new LoadHistoryTask(getActivity(), null).execute();
    }

    private void refreshHistory() {
        new LoadHistoryTask(getActivity(), new EmptyListener() {
			
			@Override
			public void onEmpty() {
				String filePath = AppPreferences.getInstance(RecentDownloadFragment.this.getActivity()).getHistoryPath();
				// The scanned folder is the app name directory under the external storage root.
				File root = new File(Environment.getExternalStorageDirectory(), "/" + AppConstants.appName[0]);
	        	String appDir = root.toString();
	        	Logger.info(TAG, "historyFilePath: " + filePath);
	        	Logger.info(TAG, "appFolder: " + appDir);
	        	new ScanTask(
	        			RecentDownloadFragment.this.getActivity(), 
	        			filePath, 
	        			appDir,
	        			new RequestListener() {
							
							@Override
							public void onSuccess(String response) {
								// This reload has no empty-listener, so if the scan still leaves
								// the history empty, the empty view is shown and no further scan
								// starts.
								reloadHistory();
							}
							
							// On failure nothing changes: no reload runs and the empty view is not
							// shown.
							@Override
							public void onFailure(String response) {
								
							}
	        			})
	        	.execute();
			}
		}).execute();
    }
    
    private interface EmptyListener {
    	public void onEmpty();
    }

    private class LoadHistoryTask extends AsyncTask<Void, Integer, Void> {

        private Context context;
		private EmptyListener emptyListener;

        public LoadHistoryTask(Context context, EmptyListener emptyListener) {
            this.context = context;
            this.emptyListener = emptyListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Built with empty directory and file names because only getDownloadHistory is called
            // here, and it takes the full history path from AppPreferences.
            DownloadHistoryHelper helper = new DownloadHistoryHelper("", "");
            // The field is written on the background thread, and onPostExecute reads it on the UI
            // thread once this method returns.
            history = helper.getDownloadHistory(AppPreferences.getInstance(context).getHistoryPath());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            updateList();

            super.onPostExecute(result);
        }

        private void updateList() {
            // Nothing is updated when getActivity() is null.
            if (getActivity() == null) return;
            if (history == null || history.length == 0) {
            	if (emptyListener != null) {
            		emptyListener.onEmpty();
            	}
            	else {
            		RecentDownloadFragment.this.emptyView.setVisibility(View.VISIBLE);
            		RecentDownloadFragment.this.getListView().setVisibility(View.INVISIBLE);
            	}
                return;
            }
            // A new adapter is built on each load from the fresh array, with a thumbnails
            // directory and a gray placeholder drawable; its row option button shares that row's
            // file.
            adapter = new DownloadHistoryArrayAdapter(getActivity(), history, new DownloadHistoryArrayAdapter.OnListViewRowListener() {
                @Override
                public void onOptionClick(final int position) {
                    if (history != null && history[position] != null) {
                        // An entry with an empty path cannot be turned into a file Uri, so an
                        // error toast is shown instead of sharing.
                        if (history[position].getAbsolutePath().equals("")) {
                            Toast.makeText(getActivity(), "Share video error: Uri", Toast.LENGTH_SHORT).show();
                        } else
                            shareItem(history[position]);
                    }
                }
            }, AppConstants.thumbnailsDir[0], getActivity().getResources().getDrawable(R.drawable.ic_instaliked_gray));
            setListAdapter(adapter);
            // Shows the list when the adapter has rows and the empty text view when it has none.
            if (adapter == null || adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                getListView().setVisibility(View.VISIBLE);
            }
        }

        private void shareItem(DownloadHistoryObject item) {
            // The MIME type comes from whether ".mp4" or ".jpg" appears anywhere in the path, so
            // "/a/clip.mp4" is sent as video/mp4, and a path containing neither returns without
            // sharing.
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            if (item.getAbsolutePath().contains(".mp4")) {
                sendIntent.setType("video/mp4");
            } else if (item.getAbsolutePath().contains(".jpg")) {
                sendIntent.setType("image/jpeg");
            } else
                return;
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaLiked sharing");
            sendIntent.putExtra(Intent.EXTRA_TEXT, ("Checkout this interesting post " +
                    item.getShareUrl() + " #instaliked"));
            // The file is attached as a file Uri, and the chooser lets the user pick the receiving
            // app.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(item.getAbsolutePath())));
            getActivity().startActivity(Intent.createChooser(sendIntent, "Sharing ..."));
        }
    }
}
