/*
 * Shows the user's liked images as a pull-to-refresh thumbnail grid with a banner ad under it. The
 * grid is filled first from a list saved on disk and then from the network. loadLikedData starts a
 * LikedListTask and marks the fragment as loading. The result comes back as a broadcast, which
 * LikedResponseReceiver handles only between onResume and onPause; it rebuilds the grid from
 * LikedCache and reports start, success, failure or end to the host activity through
 * LikedImageListener. setupGrid wires the adapter, the ImageFetcher and the pull and scroll
 * listeners, and sizes the columns once the grid has been laid out.
 */
package hami.widget.slidingmenu.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.api.likedlist.ApiGetRecentLikedBuilder;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.cache.ImageQuality;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.LikedFileStore;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.LikedListTask;
import hami.nezneika.instaliked.util.AnimationHelper;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.DeviceUtils;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NetworkHelper;
import hami.utils.bitmapfun.ImageCache.ImageCacheParams;
import hami.utils.bitmapfun.ImageFetcher;
import hami.utils.bitmapfun.RecyclingImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class LikedImageFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = LikedImageFragment.class.getSimpleName()
			+ AppConstants.appSuffix[0];
	/**
	 * loadState starts at 0, which is neither of these; only LOAD_STATE_LOADING makes the pull
	 * gestures ignored.
	 */
	private static final int LOAD_STATE_LOADING = 1;
	private static final int LOAD_STATE_END = 2;

	/**
	 * Set in onAttach from the host activity; every load outcome and image selection is reported
	 * through it.
	 */
	LikedImageListener listener;
	private PullToRefreshGridView gridView;
	private ImageGridAdapter adapter;
	private ImageFetcher imageFetcher;
	private AppPreferences dataStore;
	/**
	 * Pixel sizes read from dimension resources in setupGrid; the column count after layout is
	 * derived from them.
	 */
	private int thumbnailSize;
	private int thumbnailSpacing;
	private LikedResponseReceiver receiver;
	private Resources resources;
	private int loadState;
	/**
	 * Remembers whether the pending request was a refresh, so the receiver can report it through
	 * updateLoadState as success/failure rather than as a plain end.
	 */
	private boolean isRefresh;
	private View rootView;
	private RelativeLayout adContainer;

	public interface LikedImageListener {
		public void onImageSelected(int position, ImageQuality quality);

		public void onLoadEnded();

		public void onLoadSucceeded();

		public void onLoadFailed();

		public void onLoadStarted();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_image_maingrid, container, false);
		// Reset on each view creation so that a new view starts out not loading.
		loadState = 0;
		resources = getResources();
		dataStore = AppPreferences.getInstance(getActivity());
		receiver = new LikedResponseReceiver();

		gridView = (PullToRefreshGridView) v.findViewById(R.id.gridViewInPager);
		// The saved list is shown before the network request so the grid is not empty while it
		// runs; loadLikedData(true) then asks for the newest items with an empty max id.
		loadCachedData();
		loadLikedData(true);
		rootView = v;
		// Ads are requested only with a connection; the store constant of the build chooses
		// between the AdMob banner and the Amazon banner.
		if (NetworkHelper.isConnected(getActivity())) {
			if (AppConstants.store == AppConstants.Store.GOOGLE_PLAY) {
				loadAdMobAd(rootView);
			} else {
				loadAmazonAd(rootView);
			}
		}
		return v;
	}

	private void loadAmazonAd(View rootView) {
		try {
			// If the app key cannot be set, the method returns before the container is made
			// visible, so no empty ad space appears.
			AdRegistration.setAppKey(AppConstants.appKey[0]);
		} catch (Exception ex) {
			Logger.debug(TAG, "Exception thrown: " + ex.toString());
			return;
		}
		adContainer = (RelativeLayout) rootView
				.findViewById(R.id.flAdMobImageDetail);

		// Unlike the AdMob path, the container is shown before the ad loads and stays visible even
		// if loading fails.
		adContainer.setVisibility(View.VISIBLE);
		com.amazon.device.ads.AdLayout adView = new com.amazon.device.ads.AdLayout(
				getActivity(), com.amazon.device.ads.AdSize.SIZE_320x50);
		adView.setListener(new com.amazon.device.ads.AdListener() {
			public void onAdLoaded(com.amazon.device.ads.Ad adLayout, AdProperties adProperties) {
				Logger.error(TAG, adProperties.getAdType().toString()
						+ " ad loaded successfully.");
	
			}
		
			public void onAdFailedToLoad(com.amazon.device.ads.Ad adLayout, com.amazon.device.ads.AdError errorCode) {
				Logger.debug(TAG,
						"Ad failed to load. Code: " + errorCode.getCode() + ", Message: "
								+ errorCode.getMessage());
			}
		
			public void onAdExpanded(com.amazon.device.ads.Ad adLayout) {
				Logger.error(TAG, "Ad expanded.");
			}
		
			public void onAdCollapsed(com.amazon.device.ads.Ad adLayout) {
				Logger.error(TAG, "Ad collapsed.");
			}
		
			public void onAdDismissed(com.amazon.device.ads.Ad adLayout) {
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adContainer.addView(adView, layoutParams);

		adView.loadAd(new AdTargetingOptions());
	
	}

	private void loadAdMobAd(View rootView) {
		adContainer = (RelativeLayout) rootView
				.findViewById(R.id.flAdMobImageDetail);
		String adUnitId = AppConstants.interstitialAdUnitIds[0];
		AdView mAdmobAdView;
		try {
			mAdmobAdView = new AdView(getActivity());
			mAdmobAdView.setAdUnitId(adUnitId);
			mAdmobAdView.setAdSize(AdSize.BANNER);
			adContainer.addView(mAdmobAdView);

			// Requests from emulators and from each id in testDeviceIds are marked as test
			// requests.
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
					// All emulators
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			for (String testDevice : AppConstants.testDeviceIds) {
				adRequestBuilder.addTestDevice(testDevice);
			}
			AdRequest adRequest = adRequestBuilder.build();
			mAdmobAdView.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Logger.info(TAG, "mAdmobAdView onAdFailedToLoad");

					if (adContainer != null) {
						// Hiding the container on failure keeps an empty banner slot from taking
						// space under the grid.
						adContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAdLoaded() {
					Logger.info(TAG, "mAdmobAdView onAdLoaded");
					if (adContainer != null) {
						// The container is revealed with an animation only after an ad actually
						// arrives.
						AnimationHelper.slideIn(getActivity(), adContainer);
					}
				}

			});
			mAdmobAdView.loadAd(adRequest);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The fragment casts the host to its listener, so any activity that hosts it must
		// implement LikedImageListener or attaching fails.
		if (!(activity instanceof LikedImageListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet MyListFragment.OnItemSelectedListener");
		}
		listener = (LikedImageListener) activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		// id comes from getItemId, so it is an index into the liked list with the blank header
		// cells removed; with 3 columns, tapping position 5 opens item 2.
		listener.onImageSelected((int) id, ImageQuality.QUALITY_MEDIUM);
	}

	private void openImage(int id, ImageQuality quality) {
		listener.onImageSelected(id, quality);
	}

	/**
	 * Presents a row of blank header cells, one per column, followed by one thumbnail per liked
	 * item; headerCount stays 0 until the first layout pass sets it.
	 */
	private class ImageGridAdapter extends BaseAdapter {

		private List<RecentLikedBean> items;
		private int thumbnailHeight = 0;
		private int headerCount = 0;
		private int headerHeight = 0;
		private AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		public ImageGridAdapter(Context context) {
			TypedValue tv = new TypedValue();
			// headerHeight is computed once here and becomes the height of every blank header cell
			// that getView creates.
			headerHeight = TypedValue.complexToDimensionPixelSize(tv.data, context
					.getResources().getDisplayMetrics());
		}

		public void setItems(List<RecentLikedBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Total cells equal the number of items plus the header cells; for example, 10 items
			// and 3 columns give 13.
			return items.size() + headerCount;
		}

		@Override
		public Object getItem(int position) {
			// Header positions have no URL; other positions are shifted back by headerCount to
			// index the list.
			return position < headerCount ? null : items.get(
					position - headerCount).mThumbnailLikedUrl;
		}

		@Override
		public long getItemId(int position) {
			return position < headerCount ? 0 : position - headerCount;
		}

		@Override
		public int getViewTypeCount() {
			// Keeping header views and image views as separate types stops the grid from handing a
			// header View to the image branch, which relies on that in its cast.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return (position < headerCount) ? 1 : 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// Header cells are plain empty Views sized to the full width and headerHeight.
			if (position < headerCount) {
				if (convertView == null)
					convertView = new View(getActivity());
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
				return convertView;
			} else {
				final ImageView imageView;
				if (convertView == null) {
					imageView = new RecyclingImageView(getActivity());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(itemLayoutParams);
				} else {
					imageView = (ImageView) convertView;
				}
				// A recycled view may still carry the layout params from before setThumbnailHeight
				// changed the size, so its height is checked and the current params are applied.
				if (imageView.getLayoutParams().height != thumbnailHeight)
					imageView.setLayoutParams(itemLayoutParams);
				imageFetcher.loadImage(
						items.get(position - headerCount).mThumbnailLikedUrl,
						imageView);
	
				return imageView;
			}
		}

		/**
		 * Needs imageFetcher to exist; setupGrid creates the fetcher before registering the layout
		 * listener that calls this. notifyDataSetChanged then redraws the cells at the new height.
		 */
		public void setThumbnailHeight(int thumbnailHeight) {
			this.thumbnailHeight = thumbnailHeight;
			itemLayoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, thumbnailHeight);
			imageFetcher.setImageSize(thumbnailHeight);
			notifyDataSetChanged();
		}

		public void setHeaderCount(int headerCount) {
			this.headerCount = headerCount;
		}

		public int getHeaderCount() {
			return headerCount;
		}
	}

	/**
	 * refresh=true fetches from the newest item; false continues after the last cached item.
	 * Without a connection a refresh reloads the saved list and reports failure, while a load-more
	 * only reports its end.
	 */
	public void loadLikedData(boolean refresh) {
		if (!NetworkHelper.checkConnectionWithToast(getActivity())) {
			if (refresh) {
				loadCachedData();
				listener.onLoadFailed();
			} else {
				listener.onLoadEnded();
			}
			return;
		}
		// The flag is recorded before the task starts because the receiver reads it when the
		// broadcast arrives.
		isRefresh = refresh;
		// Stays LOADING until LikedResponseReceiver gets the task's broadcast, showErrorAndReset
		// ends it or onPause cancels the load. Pull gestures are ignored while it is set.
		loadState = LOAD_STATE_LOADING;
		// The host is told that loading started before the token and max id are checked.
		listener.onLoadStarted();
		try {
			String token = dataStore.getAccessToken();
			if ("".equals(token)) {
				Toast.makeText(getActivity(),
						resources.getString(R.string.error_lack_of_token),
						Toast.LENGTH_LONG).show();
			} else {
				LikedCache mLikedCache = LikedCache.init(getActivity());
				String maxId = "";
				// A refresh or an empty cache starts from the top with an empty maxId.
				if (refresh
						|| mLikedCache.getLikedList() == null
						|| mLikedCache.getLikedList().size() == 0) {
					maxId = "";
				} else {
					// The last cached item carries the id to continue from; the value "allloaded"
					// means nothing remains, so the loading state is closed with a message and no
					// request is made.
					maxId = mLikedCache.getLikedList()
							.get(mLikedCache.getLikedList().size() - 1).mNextLikedID;
					if (maxId.equalsIgnoreCase("allloaded")) {
						showErrorAndReset(resources
								.getString(R.string.all_images_loaded));
						return;
					}
				}
				URL url;
				// An empty maxId is treated as a first load even when refresh is false; this uses
				// the first-load amount and the first-load task tag.
				if (refresh || maxId.equals("")) {
					// first load
					int amount = dataStore.getFirstLoadAmount();
					ApiGetRecentLikedBuilder apiLiked = new ApiGetRecentLikedBuilder(
							token, String.valueOf(amount), maxId);
					url = new URL(apiLiked.getAPI());
					new LikedListTask(getActivity(), "LIKED_FIRST_LOAD").execute(url);
				} else {
					// load more
					int amount = dataStore.getLoadMoreAmount();
					ApiGetRecentLikedBuilder apiLiked = new ApiGetRecentLikedBuilder(
							token, String.valueOf(amount), maxId);
					url = new URL(apiLiked.getAPI());
					new LikedListTask(getActivity(), "LIKED_LOAD_MORE").execute(url);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			showToast(resources.getString(R.string.try_again));
		}
	}

	/**
	 * Ends the loading state without a server result; passing false for refresh means the host
	 * gets onLoadEnded.
	 */
	private void showErrorAndReset(String msg) {
		showToast(msg);
		loadState = LOAD_STATE_END;
		updateLoadState(false, false);
	}

	private void showToast(String msg) {
		// An empty message produces no toast, so callers can pass "" to show nothing.
		if (!msg.equals("")) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Registered in onResume and unregistered in onPause, so results broadcast while the fragment
	 * is paused are not handled here.
	 */
	public class LikedResponseReceiver extends BroadcastReceiver {
		private final String tag = LikedResponseReceiver.class.getSimpleName()
				+ AppConstants.appSuffix[0];

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast ends the loading state first, whatever the code, so new pulls are
			// accepted again.
			loadState = LOAD_STATE_END;
			Logger.debug(tag, "onReceive");

			// 999 is kept if the intent has no extras or the read throws, and then falls to the
			// default branch.
			int apiResponse = 999;
			try {
				apiResponse = intent.getExtras().getInt("api_response");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.debug(tag, "apiResponse: " + apiResponse);

			switch (apiResponse) {
			case 1:
				// Success rebuilds the grid from LikedCache and reports success for a refresh or
				// an end for a load-more.
				setupGrid();
				updateLoadState(true, isRefresh);
				break;
			case -1:
				showToast(resources
						.getString(R.string.no_network_connection_toast));
				updateLoadState(false, isRefresh);
				break;
			case 2:
				showToast(resources.getString(R.string.error_api_http));
				updateLoadState(false, isRefresh);
				break;
			case 3:
				showToast(resources.getString(R.string.error_api_unstable));
				updateLoadState(false, isRefresh);
				break;
			case 0:
				showToast(resources.getString(R.string.no_liked_image_found));
				updateLoadState(false, isRefresh);
				break;
			case -2:
				// This code still rebuilds the grid with what the cache holds, but it is reported
				// through the failure path.
				setupGrid();
				showToast("Like more posts in Instagram and they will be shown here");
				updateLoadState(false, isRefresh);
				break;
			default:
				// An empty message shows no toast for undefined codes; the code is only logged.
				showToast("");
				Logger.debug(TAG, "Not defined response:" + apiResponse);
				updateLoadState(false, isRefresh);
				break;
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long id) {
		// A long press opens the image at high quality on tablets and at medium quality elsewhere;
		// a normal tap always uses medium.
		ImageQuality quality = DeviceUtils.isTablet(getActivity()) ? ImageQuality.QUALITY_HIGH
				: ImageQuality.QUALITY_MEDIUM;

		openImage((int) id, quality);
		// Returning true marks the long press as handled.
		return true;
	}

	/**
	 * Builds a new adapter over the list currently in LikedCache and attaches it with its
	 * listeners. It is called for saved data, for a success result and for code -2.
	 */
	private void setupGrid() {
		thumbnailSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		thumbnailSpacing = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
		adapter = new ImageGridAdapter(getActivity());

		adapter.setItems(LikedCache.init(getActivity()).getLikedList());
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		final ImageCacheParams cacheParams = new ImageCacheParams(getActivity(),
				"thumbs");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25%

		try {
			// The fetcher decodes at thumbnailSize until setThumbnailHeight resizes it to the real
			// column width.
			imageFetcher = new ImageFetcher(getActivity(), thumbnailSize, false);
			imageFetcher
					.setLoadingImage(R.drawable.instagram_wait_image);
			imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			((GridView) gridView.getRefreshableView())
					.setOnItemLongClickListener(this);
			// set to the last row
			((GridView) gridView.getRefreshableView())
					.setSelection(gridView.getBottom());

			// Pull down starts a refresh and pull up loads more, unless a load is already running.
			gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					if (loadState != LOAD_STATE_LOADING) {
						loadLikedData(true);
					} else {
						Logger.debug(TAG, "block 'cause is loading");
					}
					// The pull indicator is closed at once; progress is reported to the host
					// through the listener instead.
					gridView.onRefreshComplete();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					if (loadState != LOAD_STATE_LOADING) {
						loadLikedData(false);
					} else {
						Logger.debug(TAG, "block 'cause is loading");
					}
					gridView.onRefreshComplete();

				}
			});
			gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView,
						int scrollState) {
					// Image loading pauses during a fling and resumes on any other scroll state,
					// which avoids decoding thumbnails that scroll past.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						imageFetcher.setPauseWork(true);
					} else {
						imageFetcher.setPauseWork(false);
					}
				}

				@Override
				public void onScroll(AbsListView absListView,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});
			// Once the GridView has its width, derive the number of columns
			// and size each thumbnail to the column width
			gridView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// This runs only while headerCount is 0; because setting it makes the
							// count positive, the columns are computed on the first layout pass
							// with a usable width.
							if (adapter.getHeaderCount() == 0) {
								// Calculate number of columns according to space
								int columnCount = (int) Math.floor(gridView
										.getWidth()
										/ (thumbnailSize + thumbnailSpacing));

								// In cases where after calculating, columnCount
								// is still 0
								if (columnCount > 0) {
									// For example, width 1080, size 200 and spacing 10 give
									// 1080/210 = 5 columns and a thumbnail height of 1080/5 - 10 =
									// 206.
									int columnWidth = (gridView.getWidth() / columnCount)
											- thumbnailSpacing;
									// The header gets one blank cell per column, so it fills
									// exactly one row above the thumbnails.
									adapter.setHeaderCount(columnCount);
									adapter.setThumbnailHeight(columnWidth);

								}
							}
						}
					});
		} catch (NullPointerException e) {
			e.printStackTrace();
			showToast(resources.getString(R.string.system_error)
					+ " not able to read storage. \nPlease check your memory card or contact developer.");
		} catch (Exception e) {
			e.printStackTrace();
			showToast(resources.getString(R.string.system_error)
					+ " not able to read storage. \nPlease check your memory card or contact developer.");
		}
	}

	/**
	 * A refresh reports success or failure. A load-more reports onLoadEnded whatever the result.
	 */
	private void updateLoadState(boolean result, boolean refresh) {
		if (refresh) {
			if (result) {
				listener.onLoadSucceeded();
			} else {
				listener.onLoadFailed();
			}
		} else {
			listener.onLoadEnded();
		}
	}

	/**
	 * Loads the list from disk only when the cache or the adapter has nothing to show. The file
	 * name comes from preferences, and an empty name or a failed load leaves the grid as it is.
	 */
	private void loadCachedData() {
		LikedCache mCache = LikedCache.init(getActivity());
		if (mCache.getLikedList() != null && mCache.getLikedList().size() > 0
				&& adapter != null && adapter.getCount() > 0) {
			Logger.debug(TAG, "getLikedData still has value");
		} else {
			String fileName = dataStore.getFileLatestData();
			if ("".equals(fileName)) {
				Logger.debug(TAG, "no file path for lastest data");
			} else {
				List<RecentLikedBean> mFromFileLikedList = new LikedFileStore().loadList(fileName);
				if (mFromFileLikedList == null) {
					Logger.debug(TAG, "lastest data load from json failed");
				} else {
					// The loaded list is put into the cache before setupGrid, because the adapter
					// reads its items from the cache.
					mCache.setLikedList(mFromFileLikedList);
					setupGrid();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The action and category must match those of the task's broadcast for results to arrive.
		IntentFilter f = new IntentFilter();
		f.addAction("hami.widget.slidingmenu.fragment.likedurllistener");
		f.addCategory("hami.widget.slidingmenu.fragment");
		getActivity().registerReceiver(receiver, f);
		if (imageFetcher != null) {
			// This undoes the early exit set in onPause so that thumbnails load again.
			imageFetcher.setExitTasksEarly(false);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(receiver);
		// A load still pending when the fragment pauses is reported as cancelled and ended,
		// because its broadcast can no longer be received.
		if (loadState == LOAD_STATE_LOADING) {
			showToast(resources.getString(R.string.user_cancels_request));
			loadState = LOAD_STATE_END;
			listener.onLoadEnded();
		}
		if (imageFetcher != null) {
			imageFetcher.setPauseWork(false);
			// Pending image work is told to stop early and the cache is written out before the
			// fragment leaves the screen.
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (imageFetcher != null) {
			// The thumbnail cache is closed when the fragment stops; it is opened in setupGrid
			// through addImageCache.
			imageFetcher.closeCache();
		}
		super.onStop();
	}
}
