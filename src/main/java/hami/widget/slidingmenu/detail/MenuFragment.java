/*
 * Builds the sliding menu: a profile header, a main group, a quick-launch group and a settings
 * group. Each click is forwarded as an id to the host activity through MenuItemListener. The
 * header first shows the name, username and picture stored in AppPreferences, then a UserInfoTask
 * fetches the profile and updates the header when it succeeds. The host can move the main group's
 * selection through onItemChanged.
 */
package hami.widget.slidingmenu.detail;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.api.userinfo.UserInfoTask;
import hami.nezneika.instaliked.api.userinfo.UserUrlBuilder;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.RequestListener;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NavigationHelper;
import hami.utils.imageloader.ImageLoader;
import hami.widget.menu.MenuGroupLayout;
import hami.widget.menu.MenuProfileLayout;
import hami.widget.menu.OnItemChangeListener;
import hami.widget.menu.OnMenuItemClickListener;

import java.net.MalformedURLException;
import java.net.URL;

public class MenuFragment extends Fragment implements OnItemChangeListener {
	protected static final String TAG = MenuFragment.class.getSimpleName()
			+ AppConstants.appSuffix[0];
	private AppPreferences dataStore;
	private Resources resources;
	private MenuItemListener listener;
	/**
	 * Kept as a field so that onItemChanged can change its selection after creation.
	 */
	MenuGroupLayout mainMenu;

	MenuProfileLayout profileLayout;

	/**
	 * Holds the picture URL shown now, so the task callback can tell whether the stored picture
	 * changed.
	 */
	private String avatarUrl = "";

	public interface MenuItemListener {
		public void onMenuItemSelected(int id);
	}

	public MenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_slidingmenu_menu, container,
				false);

		resources = getResources();
		// Ids 10 to 12 are the main entries and 32 and 34 the settings entries; the host receives
		// these ids through onMenuItemSelected.
		MenuItem[] menuItems = {
				new MenuItem(
						10,
						resources.getString(R.string.pager_home),
						R.drawable.heart),
				new MenuItem(11,
						resources.getString(R.string.tab_detail),
						R.drawable.ic_detail),
				new MenuItem(
						12,
						resources.getString(R.string.tab_download),
						R.drawable.ic_download, false),

		};
		MenuItem[] settingsItems = {
				new MenuItem(
						32,
						resources.getString(R.string.menu_settings),
						R.drawable.ic_settings),
				new MenuItem(
						34,
						resources.getString(R.string.setting_logout),
						R.drawable.ic_logout, false) };
		dataStore = AppPreferences.getInstance(getActivity());
		profileLayout = (MenuProfileLayout) v
				.findViewById(R.id.menuProfile);
		profileLayout.setOnProfileClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = "http://instagram.com/"
						+ dataStore.getUserName();
				// If the stored username is empty, the URL is only the prefix and nothing is
				// opened.
				if (!url.equals("http://instagram.com/")) {
					new NavigationHelper(getActivity()).openUrl(url);
				}
			}
		});

		avatarUrl = AppPreferences.getInstance(getActivity()).getProfilePicture();
		// An empty stored URL shows the app icon instead of loading an image.
		if (avatarUrl.equals("")) {
			profileLayout
					.setIconDrawable(R.drawable.ic_instaliked);
		} else {
			new ImageLoader(getActivity()).displayImage(avatarUrl,
					profileLayout.getIconView());
		}
		profileLayout.setName(dataStore.getName());
		profileLayout.setUserame(dataStore.getUserName());
		profileLayout.refresh();
		profileLayout.setItemClickable(false);

		try {
			UserInfoTask task = new UserInfoTask(getActivity(), new RequestListener() {
				@Override
				public void onSuccess(String resObj) {
					// Preferences are read again after success so the header shows the latest
					// stored name, username and picture.
					dataStore = AppPreferences
							.getInstance(getActivity());
					profileLayout.setName(dataStore.getName());
					profileLayout.setUserame(dataStore.getUserName());
					// The picture is reloaded only when its URL differs from the one shown, and
					// the new URL is then remembered.
					if (!avatarUrl.equals(dataStore.getProfilePicture())) {
						new ImageLoader(getActivity()).displayImage(
								dataStore.getProfilePicture(),
								profileLayout.getIconView());
						avatarUrl = dataStore.getProfilePicture();
					}

				}

				@Override
				public void onFailure(String error) {
				}
			});
			// The request URL is built from the stored access token and user id; if it is
			// malformed, the task never runs and the header keeps the stored values.
			URL url = new URL(new UserUrlBuilder(dataStore.getAccessToken(),
					dataStore.getUserId()).getAPI());
			task.execute(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		mainMenu = (MenuGroupLayout) v.findViewById(R.id.menuGroup1);
		mainMenu.settHeaderText(resources.getString(R.string.menu_main));
		for (MenuItem mi : menuItems) {
			mainMenu.addIconItem(mi.getId(), mi.getTitle(), mi.getIcon(),
					mi.isEnabled());
		}

		mainMenu.setOnMenuItemClick(new OnMenuItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				Logger.debug(TAG, "itemID: " + itemId);
				onMenuItemSelected(itemId);
			}
		});
		// Only one main item can be selected at a time, and item 10 is selected at start.
		mainMenu.setSingleItemSelectionMode(true);
		mainMenu.canSelectItem(10);

		MenuGroupLayout quickLaunchMenu = (MenuGroupLayout) v.findViewById(R.id.menuGroup2);
		quickLaunchMenu.settHeaderText(resources.getString(R.string.pager_quick_launch));
		MenuItem mi;
		mi = new MenuItem(
				20,
				resources.getString(R.string.trademark),
				R.drawable.button_real_instagram, false);

		quickLaunchMenu.addIconItem(mi.getId(), mi.getTitle(), mi.getIcon(), mi.isEnabled());
		quickLaunchMenu.setOnMenuItemClick(new OnMenuItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				NavigationHelper helper = new NavigationHelper(getActivity());
				// Builds for the Amazon store first check that the app is installed and open the
				// web page if it is not; other builds launch it directly.
				if (AppConstants.store == AppConstants.Store.AMAZON_APPSTORE) {
					if (helper.isPackageInstalled("com.instagram.android")) {
						helper.launchInstagram();
					} else {
						helper.openUrl("https://instagram.com/instagram");
					}
				} else {
					helper.launchInstagram();
				}
				// Id 0 matches no menu entry and is still passed to the host after the launch.
				onMenuItemSelected(0);
			}
		});

		MenuGroupLayout settingsMenu = (MenuGroupLayout) v.findViewById(R.id.menuGroup3);
		settingsMenu.settHeaderText(resources.getString(R.string.menu_settings));
		for (MenuItem item : settingsItems) {
			settingsMenu.addIconItem(item.getId(), item.getTitle(), item.getIcon(),
					item.isEnabled());
		}
		settingsMenu.setOnMenuItemClick(new OnMenuItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				Logger.debug(TAG, "itemID: " + itemId);
				onMenuItemSelected(itemId);
			}
		});

		return v;
	}

	@Override
	public void onItemChanged(int id) {
		// Lets the host move the main group's selection to the given id.
		mainMenu.canSelectItem(id);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The fragment casts the host to MenuItemListener, so the hosting activity must implement
		// it or attaching throws.
		if (!(activity instanceof MenuItemListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet MyListFragment.OnItemSelectedListener");
		}
		listener = (MenuItemListener) activity;
	}

	private void onMenuItemSelected(int id) {

		listener.onMenuItemSelected(id);
	}
}
