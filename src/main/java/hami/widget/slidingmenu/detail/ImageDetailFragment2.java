/*
 * Shows the cached list of liked posts in a ViewPager, one ImageDetailFragment per page from the
 * inner FragmentStatePagerAdapter, with a download bar whose web, image, video and share buttons
 * act on the selected post. Each page change goes through selectItem(), which stores
 * currentPosition and currentLikeData and refreshes the buttons via updateActionButtons(). A save
 * runs saveImage() or saveVideo(), then a FilenameDialog, which can detour through
 * FileManagerActivity and onActivityResult(), then downloadMedia(), which starts a DownloadTask.
 * Completion arrives as a broadcast to downloadReceiver, registered from onResume() to onPause(),
 * which writes the saved path onto the bean and into the download history.
 */
package hami.widget.slidingmenu.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.cache.ImageQuality;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.download.DownloadReceiver;
import hami.nezneika.instaliked.download.DownloadTask;
import hami.nezneika.instaliked.download.FileDownloader.FileType;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.util.AnimationHelper;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.DateFormatter;
import hami.nezneika.instaliked.util.DeviceUtils;
import hami.nezneika.instaliked.util.FileUtils;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NavigationHelper;
import hami.nezneika.instaliked.util.NetworkHelper;
import hami.utils.bitmapfun.ImageCache.ImageCacheParams;
import hami.utils.bitmapfun.ImageFetcher;
import hami.widget.CustomDownloadBar;
import hami.widget.downloadhistory.DownloadHistoryHelper;
import hami.widget.filemanager.FileManagerActivity;
import hami.widget.filemanager.ui.FilenameDialog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ImageDetailFragment2 extends Fragment {

	/**
	 * Simple class name plus the first entry of AppConstants.appSuffix, fixed at class load.
	 */
	private static final String TAG = ImageDetailFragment2.class
			.getSimpleName() + AppConstants.appSuffix[0];
	// Managers
	private LikedCache likedDataHolder;
	private ImageFetcher imageFetcher;
	private AppPreferences preferences;
	private Resources resources;
	// UI
	private ViewPager imagePager;
	private CustomDownloadBar downloadBar;
	// Buttons
	private Button buttonWeb;
	private Button buttonVideo;
	private Button buttonImage;
	private Button buttonShare;
	// Variables
	private int currentPosition;
	private RecentLikedBean currentLikeData;
	DownloadReceiver downloadReceiver;
	/**
	 * Static, so every instance of this class shares them; set when a save starts or a location is
	 * picked, and read again when the filename dialog is reopened after the file manager returns.
	 */
	private static String saveDirectory, savePath;
	/**
	 * Passed to FilenameDialog as its change flag: reset to false at the start of each save, and
	 * set true in onActivityResult() when the returned directory differs from saveDirectory.
	 */
	private boolean newPathChosen = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_image_detail_pager,
				container, false);
		resources = getActivity().getResources();
		preferences = AppPreferences.getInstance(getActivity());
		// Fetch screen height and width, to use as our max size when loading
		// images
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Example: a 1080x1920 display gives longestSide 1920 and longest 960, the size handed to
		// the ImageFetcher.
		final int longestSide = displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels
				: displayMetrics.widthPixels;
		final int longest = (longestSide / 2);

		// For this sample we'll use half of the longest width to resize our
		// images. As the
		// image scaling ensures the image is larger than this, we should be
		// left with a
		// resolution that is appropriate for both portrait and landscape.
		// For best image quality
		// we shouldn't divide by 2, but this will use more memory and
		// require a larger memory
		// cache.
		ImageCacheParams cacheParams = new ImageCacheParams(getActivity(),
				"images");

		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		// All setup sits in this try, so any exception only prints a stack trace and the view is
		// returned with the fields after the failing step left null.
		try {
			imageFetcher = new ImageFetcher(getActivity(), longest, true);
			imageFetcher
					.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);

			imageFetcher.setImageFadeIn(true);
			likedDataHolder = LikedCache.init(getActivity());
			ImageQuality quality = ImageQuality.QUALITY_MEDIUM;
			// Tablets get QUALITY_HIGH, other devices QUALITY_MEDIUM; the adapter uses it to pick
			// each bean's loading URL.
			if(DeviceUtils.isTablet(getActivity())) quality = ImageQuality.QUALITY_HIGH;
				
			// The adapter constructor reads items.size(), so a null liked list throws here and the
			// rest of the setup is skipped.
			DetailPagerAdapter adapter = new DetailPagerAdapter(
					getActivity().getSupportFragmentManager(), likedDataHolder.getLikedList(), quality);
			// Set up ViewPager and backing adapter
			imagePager = (ViewPager) v.findViewById(R.id.image_detail_pager);
			imagePager.setAdapter(adapter);
			imagePager.setPageMargin((int) getResources().getDimension(
					R.dimen.image_detail_pager_margin));
			// Keeps one page on each side of the current one alive.
			imagePager.setOffscreenPageLimit(1);
			imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Every page change updates the current item and the download bar.
					selectItem(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});

			// Initial position from the fragment arguments
			int startPosition = 0;
			try{
				Bundle bundle = getArguments();
				 // With no arguments, getArguments() returns null, the call throws, the catch logs
				 // it and the pager starts at 0.
				 startPosition = bundle.getInt( "fragment_id", 0 );
			}catch(Exception e){
				e.printStackTrace();
			}
			
			downloadBar = (CustomDownloadBar)v.findViewById(R.id.customDownloadBar1);
			buttonWeb = downloadBar.getButtonWeb();
			buttonImage = downloadBar.getButtonImage();
			buttonVideo = downloadBar.getButtonVideo();
			buttonShare = downloadBar.getButtonShare();
						
			buttonWeb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentLikeData == null) {
						Logger.debug(TAG, "mCurrentLikeData is null");
					} else {
						NavigationHelper helper = new NavigationHelper(getActivity());
						helper.openUrl(currentLikeData.mWebUrl);
					}
				}
			});
			buttonImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentLikeData == null) {
						Logger.debug(TAG, "mCurrentLikeData is null");
					} else {
						// An empty mPhotoSavedUri means the image was never saved, so the save
						// flow starts; otherwise the saved file is opened.
						if ("".equals(currentLikeData.mPhotoSavedUri)) {
							saveImage(currentLikeData);
						} else {
							// The saved path is checked again, so a file deleted outside the app
							// is downloaded anew instead of opened.
							if(!FileUtils.isFile(currentLikeData.mPhotoSavedUri)){
								Toast.makeText(getActivity(), "File no longer found in Gallery", Toast.LENGTH_SHORT).show();
								saveImage(currentLikeData);
								return;
							}
							NavigationHelper helper = new NavigationHelper(
									getActivity());
							helper.openMedia(currentLikeData.mPhotoSavedUri);
						}
					}

				}
			});
			buttonVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentLikeData == null) {
						Logger.debug(TAG, "mCurrentLikeData is null");
					} else {
						// Same three cases as the image button: not saved yet, saved but missing
						// on disk, saved and present.
						if ("".equals(currentLikeData.mVideoSavedUri)) {
							saveVideo(currentLikeData);
						} else {
							if(!FileUtils.isFile(currentLikeData.mVideoSavedUri)){
								Toast.makeText(getActivity(), "File no longer found in Gallery", Toast.LENGTH_SHORT).show();
								saveVideo(currentLikeData);
								return;
							}
							NavigationHelper helper = new NavigationHelper(
									getActivity());
							helper.openMedia(currentLikeData.mVideoSavedUri);
						}
					}

				}
			});

			buttonShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareCurrentItem();
				}
			});
			// The pager is shown at startPosition and the bar faded in only when there is at least
			// one item; otherwise both stay invisible.
			if(adapter != null && adapter.getCount() > 0){
				// Show the requested item
				imagePager.setCurrentItem(startPosition);
				updateActionButtons(startPosition);
				imagePager.setVisibility(View.VISIBLE);
				AnimationHelper.fadeIn(getActivity(), downloadBar);
			}else{
				imagePager.setVisibility(View.INVISIBLE);
				downloadBar.setVisibility(View.INVISIBLE);
			}
			// Created here but registered only in onResume(); the page id in each broadcast
			// selects which bean gets the downloaded path.
			downloadReceiver = new DownloadReceiver(getActivity());
			downloadReceiver
					.setListener(new DownloadReceiver.Listener() {
						@Override
						public void onFileReady(int pageId, String filePath) {
							handleDownloadedFile(likedDataHolder,
									pageId, filePath);
							Logger.debug(TAG, "Recent download");
							// The history entry is written with an empty save path.
							recordDownloadHistory(filePath, "");
						}
					});
			// Sets currentPosition and currentLikeData directly, because setCurrentItem() to the
			// page already shown need not fire onPageSelected(), and the buttons need a current
			// item before any swipe.
			selectItem(startPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}
	
	/**
	 * Sends the post's web URL through a share chooser and copies the post's comment to the
	 * clipboard as a separate step.
	 */
	protected void shareCurrentItem() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		int i = currentPosition;

		// Reads the list through LikedCache.init() and skips sharing when currentPosition is
		// negative or the list is null.
		if (i >= 0 && LikedCache.init(getActivity()).getLikedList() != null) {
			RecentLikedBean like = LikedCache.init(getActivity()).getLikedList()
					.get(i);
			// Example: username "user1", full name "User One" gives "[user1] User One's IG update:
			// \n" + the web URL + " #instaliked\n".
			String urlText = "[" + like.mFollowerUsername + "] "
					+ like.mFollowerFullName + "'s IG update: \n"
					+ like.mWebUrl + " #instaliked\n";
			String commentText = like.mComment;
			
			intent.putExtra(Intent.EXTRA_TEXT, urlText);
			startActivity(Intent.createChooser(intent, "Share Instagram url"));
			// The toast appears only when copyToClipboard() reports success.
			if(copyToClipboard(getActivity(), commentText)){
				Toast.makeText(getActivity(), "Comment copied to clipboard", Toast.LENGTH_LONG).show();
			}
		}
	}
	@SuppressLint("NewApi")
	private boolean copyToClipboard(Context context, String text){
		boolean status = true;
		try {
			// Before Honeycomb the android.text ClipboardManager takes plain text; later versions
			// need a ClipData. Any exception makes the method return false.
			int sdk = Build.VERSION.SDK_INT;
			if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			    clipboard.setText(text);
			} else {
			    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			    android.content.ClipData clip = android.content.ClipData.newPlainText("text label",text);
			    clipboard.setPrimaryClip(clip);
			}
		}catch(Exception e){
			status = false;
		}
		return status;
	}

	/**
	 * The helper returns the new history path, which is stored back in the preferences; on
	 * IOException the stack trace is printed and the stored path stays unchanged.
	 */
	private void recordDownloadHistory(String filePath, String savePath) {
		// Add the file's path to our download history file
		AppPreferences pref = AppPreferences.getInstance(getActivity());
		DownloadHistoryHelper history = null;
		try{
		history = new DownloadHistoryHelper(
				AppConstants.historyDir[0],
				AppConstants.downloadFile[0]);
		pref.setHistoryPath(history.addNewDownloadToHistory(
				pref.getHistoryPath(), filePath, savePath));
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	// The 'current' image being displayed
	protected void selectItem(int position) {
		// currentPosition is stored even when no list is available, and currentLikeData is cleared
		// in that case.
		currentPosition = position;

		if (likedDataHolder != null && likedDataHolder.getLikedList() != null) {
			currentLikeData = likedDataHolder.getLikedList().get(position);

		} else {
			currentLikeData = null;
		}
		updateActionButtons(position);
	}

	/**
	 * Has the media scanner pick up the new file, then writes its path onto the bean at pageId so
	 * the button icons switch to the "file" state.
	 */
	private void handleDownloadedFile(LikedCache likedDataHolder,
			int pageId, String filePath) {
		// Rescan media file
		try {
			NavigationHelper.scanMediaFile(getActivity(), filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Update action buttons of the download complete page.
		if (likedDataHolder != null && likedDataHolder.getLikedList() != null) {
			RecentLikedBean downloadCompleteLikeData = this.likedDataHolder
					.getLikedList().get(pageId);
			// The file kind comes from the path text: a path containing the VIDEO suffix is
			// handled as video even if it also contains the IMAGE suffix, since video is tested
			// first.
			if (filePath.contains(FileType.VIDEO.toString())) {
				downloadCompleteLikeData.mVideoSavedUri = filePath;
				updateActionButtons(pageId);
			} else if (filePath.contains(FileType.IMAGE.toString())) {
				downloadCompleteLikeData.mPhotoSavedUri = filePath;
			}
			updateActionButtons(pageId);
		}
	}

	// Update the download bar buttons for the given item.
	@SuppressLint("NewApi")
	protected void updateActionButtons(int position) {
		// No list, a negative position, or a position greater than the list size hides the whole
		// bar instead of updating the buttons.
		if (likedDataHolder == null || likedDataHolder.getLikedList() == null) {
			Logger.debug(TAG, "getLikedData is null");
			downloadBar.setVisibility(View.INVISIBLE);
		} else if (position < 0 || position > likedDataHolder.getLikedList().size()) {
			Logger.debug(TAG, "id is invalid: "
					+ position);
			downloadBar.setVisibility(View.INVISIBLE);

		} else {
			// Make action items visible when all data are ready.
			downloadBar.setVisibility(View.VISIBLE);

			// Update menu items
			RecentLikedBean likeData = likedDataHolder
					.getLikedList().get(position);
			// Video menu item
			if ("".equals(likeData.mVideoSavedUri)) {
				// Unsaved video with no URL: disabled. Unsaved with a URL: download icon, enabled.
				// Saved: file icon, enabled.
				if ("".equals(likeData.mVideoUrl)) {
					buttonVideo.setEnabled(false);
					buttonVideo.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_video_disable));
				} else {
					buttonVideo.setEnabled(true);
					buttonVideo.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_video_download));
				}
			} else {
				buttonVideo.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_video_file));
				buttonVideo.setEnabled(true);
			}
			// Image menu item
			if ("".equals(likeData.mPhotoSavedUri)) {
				// The image button is never disabled; only its icon switches between download and
				// file.
				buttonImage.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_image_download));
			} else {
				buttonImage.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_image_file));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listen for finished downloads
		IntentFilter intentFilterC = new IntentFilter();
		// Only broadcasts with this action and this package's category reach downloadReceiver.
		intentFilterC.addAction("hami.nezneika.instaliked.downloader.postdownloadbroadcast");
		// The category limits delivery to broadcasts tagged with this app's package name. This
		// registration pairs with the unregister in onPause().
		intentFilterC.addCategory(getActivity().getPackageName());
		getActivity().registerReceiver(downloadReceiver, intentFilterC);
		// Flush file cache
		if (imageFetcher != null) {
			// The image cache is flushed on every resume.
			imageFetcher.flushCache();
			Logger.debug(TAG, TAG + " mImageFetcher.flushCache();");
		}

		Logger.debug(TAG, TAG + " onResume");
	}
	
	@Override
	public void onPause() {

		// Stop listening for finished downloads
		if (downloadReceiver != null)
			getActivity().unregisterReceiver(downloadReceiver);
		Logger.debug(TAG, TAG + " onPause");
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Close cache
		if (imageFetcher != null) {
			// Closed in onDestroy() because the fetcher is not used after this.
			imageFetcher.closeCache();
			Logger.debug(TAG, "mImageFetcher.closeCache()");
		}

		Logger.debug(TAG, TAG + " onDestroy");
		super.onDestroy();
	}

	/**
	 * Builds the target name as username_formattedCreateTime under the default path. If that image
	 * file already exists, it is recorded on the bean and opened; otherwise the filename dialog
	 * opens. A non-numeric mCreateTime makes Long.valueOf throw, and the catch only prints the
	 * stack trace.
	 */
	private void saveImage(RecentLikedBean likedData) {
		try {
			saveDirectory = preferences.getDefaultPath();

			// An empty preference falls back to external storage plus "/" and the app name.
			if (saveDirectory.equals(""))
				saveDirectory = new File(
						Environment.getExternalStorageDirectory(), "/"
								+ AppConstants.appName[0])
						.toString();

			newPathChosen = false;
			savePath = likedData.mFollowerUsername
					+ "_"
					+ new DateFormatter().formatTime(Long
							.valueOf(likedData.mCreateTime));
			// Example: directory "/sdcard/App" and name "user1_" + time give "/sdcard/App/user1_"
			// + time + FileType.IMAGE.toString().
			String currentPath = saveDirectory + "/" + savePath
					+ FileType.IMAGE.toString();
			if(FileUtils.isFile(currentPath)){
				handleDownloadedFile(likedDataHolder,currentPosition, currentPath);
				NavigationHelper helper = new NavigationHelper(
						getActivity());
				helper.openMedia(currentPath);
			}else{
				showFileChooser(saveDirectory, savePath, newPathChosen,
						imageSaveListener, resources.getString(R.string.save_image));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFileChooser(String defaultPath, String defaultName,
			boolean changeFlag, FilenameDialog.Callback callback,
			String dialogTitle) {
		// Save to a default path
		FilenameDialog saveDlg = new FilenameDialog(getActivity(), defaultPath,
				defaultName, changeFlag);

		// The callback is attached before show(), and the title is set after show(), the same
		// order onActivityResult() uses.
		saveDlg.setCallback(callback);
		saveDlg.show();
		saveDlg.setDialogTitle(dialogTitle);
	}

	/**
	 * For a file that already exists. Open records it on the bean and in history, then opens it.
	 * Save anyway reopens the filename dialog, using the image listener when the path contains the
	 * IMAGE suffix and the video listener otherwise.
	 */
	private void showOpenOrSaveDialog(final Context context, final String path, final String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(
						resources.getString(R.string.button_open), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								handleDownloadedFile(
										likedDataHolder,
										currentPosition, path);
								recordDownloadHistory(path, "");
								
								NavigationHelper helper = new NavigationHelper(
										context);
								helper.openMedia(path);
							}
						})
				.setNegativeButton(
						resources.getString(R.string.button_save_anyway), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (path.contains(FileType.IMAGE.toString()))
									showFileChooser(saveDirectory, savePath,
											newPathChosen,
											imageSaveListener,
											resources.getString(R.string.save_image));
								else
									showFileChooser(saveDirectory, savePath,
											newPathChosen,
											videoSaveListener,
											resources.getString(R.string.save_video));
							}
						}).show();
	}

	/**
	 * Same flow as saveImage(), but with a "vid_" prefix and the VIDEO suffix; an existing file
	 * raises the open-or-save dialog instead of opening at once.
	 */
	private void saveVideo(RecentLikedBean likedData) {
		try {
			saveDirectory = preferences.getDefaultPath();

			if (saveDirectory.equals(""))
				saveDirectory = new File(
						Environment.getExternalStorageDirectory(), "/"
								+ AppConstants.appName[0])
						.toString();

			newPathChosen = false;
			savePath = "vid_"
					+ likedData.mFollowerUsername
					+ "_"
					+ new DateFormatter().formatTime(Long
							.valueOf(likedData.mCreateTime));
			String currentPath = saveDirectory + "/" + savePath
							+ FileType.VIDEO.toString();
			if(FileUtils.isFile(currentPath)){
				showOpenOrSaveDialog(getActivity(), currentPath, resources.getString(R.string.hint_duplicated_video));
			}else{
				showFileChooser(saveDirectory, savePath, newPathChosen,
						videoSaveListener, resources.getString(R.string.save_video));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * onConfirmed() starts the download and, when keepPath is set, makes the chosen directory the
	 * default for later saves. onLocationSelected() keeps the name and directory in the static
	 * fields and opens the file manager, and its result reopens the dialog in onActivityResult().
	 */
	private FilenameDialog.Callback imageSaveListener = new FilenameDialog.Callback() {
		@Override
		public void onConfirmed(String dirname, String fname,
				boolean keepPath) {
			startImageDownload(dirname, fname);
			if (keepPath) {
				preferences.setDefaultPath(dirname);
			}
		}

		@Override
		public void onCancel() {
			Logger.info(TAG, "keep current file");
		}

		@Override
		public void onLocationSelected(String dirname, String fname) {
			saveDirectory = dirname;
			savePath = fname;
			Intent it = new Intent(getActivity(), FileManagerActivity.class);
			it.putExtra("input_path", saveDirectory);
			// Request code 3121 marks an image save in onActivityResult(); 3120 marks a video
			// save.
			startActivityForResult(it,
						3121);
		}
	};

	private FilenameDialog.Callback videoSaveListener = new FilenameDialog.Callback() {
		@Override
		public void onConfirmed(String dirname, String fname,
				boolean keepPath) {
			startVideoDownload(dirname, fname);
			if (keepPath) {
				preferences.setDefaultPath(dirname);
			}
		}
		@Override
		public void onCancel() {
			Logger.info(TAG, "keep current file");
		}

		@Override
		public void onLocationSelected(String dirname, String fname) {
			saveDirectory = dirname;
			savePath = fname;
			Intent it = new Intent(getActivity(), FileManagerActivity.class);
			it.putExtra("input_path", saveDirectory);
			startActivityForResult(it,
					3120);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String dir = "";

		// On success the directory comes from the "save_path" extra.
		// With no data, dir stays empty, so the dialog opens on an empty path. On cancel the last
		// directory is reused.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				dir = data.getExtras()
						.getString("save_path");
			} else {
				// Warning: null path
				Toast.makeText(
						getActivity(),
						"Failed to get new path, use the last path "
								+ "\"" + dir + "\"",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Logger.debug(TAG, "onActivityResult: " + requestCode
					+ "/" + resultCode);
			// no data is retrieved, use the last path
			dir = saveDirectory;
		}
		// A different directory counts as a newly chosen path
		if (!dir.equals(saveDirectory)) {
			// newPathChosen stays true until the next saveImage() or saveVideo() resets it.
			// Example: saveDirectory "/a", returned "/b" gives true.
			newPathChosen = true;
		}

		FilenameDialog saveDlg = new FilenameDialog(getActivity(), dir,
				savePath, newPathChosen);
		// The request code picks the listener and title; any other code builds the dialog but
		// never shows it.
		if (requestCode == 3120) {
			saveDlg.setCallback(videoSaveListener);
			saveDlg.show();
			saveDlg.setDialogTitle(resources.getString(R.string.save_video));
		} else if (requestCode == 3121) {
			saveDlg.setCallback(imageSaveListener);
			saveDlg.show();
			saveDlg.setDialogTitle(resources.getString(R.string.save_image));
		}
		Logger.debug(TAG, TAG + " onActivityResult");
	}

	private void startVideoDownload(String saveDirectory, String savePath) {
		// currentLikeData and currentPosition are read when the dialog is confirmed, so the
		// download targets the page selected at that moment.
		downloadMedia(saveDirectory, savePath, FileType.VIDEO,
				currentLikeData.mVideoUrl, currentPosition);
	}

	private void startImageDownload(String saveDirectory, String savePath) {
		downloadMedia(saveDirectory, savePath, FileType.IMAGE,
				currentLikeData.mStandardLikedUrl, currentPosition);
	}
	
	private void downloadMedia(String saveDirectory, String savePath,
			FileType fileType, String mediaUrl, int pageId) {
		// A malformed media URL shows a toast with the URL instead of starting the task.
		try {
			Logger.debug(TAG, mediaUrl);
			if (NetworkHelper.checkConnectionWithToast(getActivity())) {
				// pageId travels with the DownloadTask, and the finished broadcast returns it to
				// onFileReady(), which uses it to pick the bean.
				new DownloadTask(getActivity(), saveDirectory,
						savePath, pageId, fileType).execute(new URL[] { new URL(
						mediaUrl) });
			} else {
				Toast.makeText(getActivity(),
						resources.getString(R.string.no_network_connection_toast),
						Toast.LENGTH_LONG).show();
			}
		} catch (MalformedURLException e) {
			Toast.makeText(
					getActivity(),
					e.toString() + " (URL ERR) " + mediaUrl,
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
			Logger.debug(TAG, e.toString());
		}
	}
	
	/**
	 * FragmentStatePagerAdapter keeps only the saved state of pages that leave the offscreen
	 * limit, and builds fragments again on demand.
	 */
	private class DetailPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
		private List<RecentLikedBean> items;
		private final int count;
		private ImageQuality quality;

		public DetailPagerAdapter(android.support.v4.app.FragmentManager fm, List<RecentLikedBean> items, ImageQuality quality) {
			super(fm);
			// The count is read once, so the page count does not follow later changes to the list.
			count = items.size();
			this.items = items;
			this.quality = quality;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Fragment getItem(int position) {
			final RecentLikedBean bean = items.get(position);
			// Each page shares this fragment's imageFetcher and gets the URL for the chosen
			// quality, its bean and its position.
			ImageDetailFragment frag = ImageDetailFragment.newInstance(
					imageFetcher, bean.getLikeUrlForLoading(quality), bean,
					position);
			frag.setClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a page opens the poster's profile URL, built from mFollowerUsername.
					final String url = "http://instagram.com/"+bean.mFollowerUsername+"/#";
					if(!url.equals("http://instagram.com/")){
						final NavigationHelper helper = new NavigationHelper(getActivity());
						helper.openUrl(url);
					}
				}
			});
			return frag;
		}

	}
}
