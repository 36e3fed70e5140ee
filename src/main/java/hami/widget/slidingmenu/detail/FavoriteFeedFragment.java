/*
 * Inflates a screen with an image slider and a follower feed, opens the favourite follower
 * settings activity on the first onResume() of each instance, and releases image receivers when
 * paused. onResume() checks and sets the hasLoaded flag, so later resumes do not launch the
 * settings screen again, including the one after it closes. onPause() calls clearCaches(), which
 * unregisters the registry returned by both loaders and each feed layout, and does nothing once
 * the fragment is detached.
 */
package hami.widget.slidingmenu.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.FavoriteFollowerSettingActivity;
import hami.nezneika.instaliked.util.AppConstants;
import hami.utils.imageloader.registry.ImageLoadable;
import hami.utils.imageloader.registry.ReceiverRegistrar;
import hami.utils.imageloader.view.FeedBroadcastLayout;
import hami.utils.imageloader.view.FollowerFeedHolder;
import hami.utils.imageloader.view.ImageSliderLayout;

import java.util.List;

/**
 * Shows an image slider and a follower feed. The first onResume() launches the favourite
 * follower settings screen.
 */
public class FavoriteFeedFragment extends Fragment {
	/**
	 * Simple class name plus the first entry of AppConstants.appSuffix, computed once when the
	 * class loads.
	 */
	protected static final String TAG = FavoriteFeedFragment.class
			.getSimpleName() + AppConstants.appSuffix[0];
	private ImageSliderLayout sliderLayout;
	private FollowerFeedHolder feedHolder;
	private Object savedFragment;
	// ImageLoadable interfaces
	ImageLoadable primaryLoader = new ImageLoadable() {
		@Override
		public ReceiverRegistrar registry() {
			// Both loaders return the same imageCache field, so they report one shared registry.
			return imageCache;
		}
		public boolean customPreReceive(FeedBroadcastLayout receiver){
			// Answers true for every receiver, whatever argument it gets.
			return true;
		}
	};
	ImageLoadable secondaryLoader = new ImageLoadable() {
		@Override
		public ReceiverRegistrar registry() {
			return imageCache;
		}
	};
	private List<FeedBroadcastLayout> feedItems;
	private ReceiverRegistrar imageCache;
	/**
	 * Not written to the saved-state bundle, so a fragment recreated from saved state starts with
	 * false again and launches the settings screen once more.
	 */
	private boolean hasLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_favoritefeed, container,
				false);
		sliderLayout = (ImageSliderLayout) view.findViewById(R.id.imageSliderLayoutLiekdPosts);
		feedHolder = (FollowerFeedHolder) view.findViewById(R.id.followerFeedHolder1);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The "myId" key is written only when savedFragment is set, and the value must be a
		// Fragment or the cast throws ClassCastException.
		if(savedFragment != null)
			outState.putInt("myId", ((Fragment) savedFragment).getId());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!hasLoaded) {
			// The flag is set before the launch, so the resume that follows closing the settings
			// activity already finds it true.
			hasLoaded = true;
			openFollowerSettings();
		}
	}

	private void openFollowerSettings() {
		getActivity().startActivity(new Intent(getActivity(), FavoriteFollowerSettingActivity.class));
	}
	
	@Override
	public void onPause() {
		// Receivers are released whenever onPause() runs, before the superclass call.
		clearCaches();
		super.onPause();
	}

	public void clearCaches() {
		// The whole clean-up is skipped when getActivity() returns null. Null entries in the feed list are
		// passed over.
		if (getActivity() != null) {
			if (imageCache != null)
				imageCache.unregister(getActivity());
			if (feedItems != null)
				for (FeedBroadcastLayout item : feedItems)
					if (item != null)
						item.unregister();
		}
	}
}
