/*
 * Builds the settings screen from two MenuGroupLayout groups. One group holds the image amount
 * rows and cache clearing, and the other holds the store, feedback and about links; clicks from
 * both groups go to handleMenuItem by item id. Each amount row opens a number dialog from
 * createNumberDialog, and on OK the chosen value goes through a ValueListener that updates the
 * row's text and writes it to AppPreferences. Clearing the cache shows a non-cancelable progress
 * dialog, which the CacheCleaner callback or onResume dismisses. resources and settings are set in
 * onCreate before any click can reach handleMenuItem.
 */
package hami.nezneika.instaliked.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.AppInfo;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NavigationHelper;
import hami.utils.imageloader.CacheCleaner;
import hami.widget.actionbar.CustomActionBar;
import hami.widget.menu.MenuGroupLayout;
import hami.widget.menu.OnMenuItemClickListener;
import hami.widget.slidingmenu.detail.MenuItem;

public class SettingsActivity extends Activity {

	/**
	 * Log tag is the class's simple name followed by the first entry of AppConstants.appSuffix.
	 */
	protected static final String					TAG			= SettingsActivity.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	/**
	 * Holds the most recent dialog from showProgress; each call replaces it, and hideProgress only
	 * dismisses this one.
	 */
	ProgressDialog									progressDialog;
	private Resources								resources;
	private AppPreferences							settings;
	/**
	 * The value TextViews returned by addSettingsItem for ids 20 and 21, kept so the dialog
	 * listeners can show a new amount without rebuilding the group.
	 */
	private TextView								firstAmountText;
	private TextView								loadMoreAmountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// The menu action just calls onBackPressed, so the header icon acts as a back button.
		CustomActionBar header = (CustomActionBar) findViewById(R.id.headerSettings);
		header.setLogo(R.drawable.logo_instaliked);
		header.setDisplayHomeBackEnabled(true);
		header.setMenuAction(new CustomActionBar.Action() {
			@Override
			public void onActionClick(View view) {
				onBackPressed();
			}

			@Override
			public int getIconResId() {
				return R.drawable.ic_menu;
			}
		});

		resources = getResources();
		settings = AppPreferences.getInstance(this);

		// Set App Version
		TextView version = (TextView) findViewById(R.id.textSettingsVersion);
		// Shown as the pro app name, then " v", then the version name from AppInfo, e.g. "Name
		// v1.2".
		version.setText(resources.getString(R.string.app_name_pro) + " v" + AppInfo.getVersionName(SettingsActivity.this));

		// Setup Configures
		MenuItem[] settingOptions = new MenuItem[] {
				new MenuItem(20, "Image amount on first load", "", String.valueOf(settings.getFirstLoadAmount()), true),
				new MenuItem(21, "Image amount on load more", "", String.valueOf(settings.getLoadMoreAmount()), true),
				new MenuItem(22, "Clear cache", "(Recommend if app slows down)", "", true), };
		// The ids 20, 21 and 22 above are the cases handleMenuItem switches on; the two amount
		// rows show the stored value as their description text.
		MenuGroupLayout group = (MenuGroupLayout) findViewById(R.id.settingGroup1);
		group.settHeaderText(resources.getString(R.string.menu_settings));
		// Only the first two rows keep their returned TextView, since the cache row has no value
		// to update later.
		firstAmountText = group.addSettingsItem(settingOptions[0].getId(), settingOptions[0].getTitle(),
				settingOptions[0].getSubtitle(), settingOptions[0].getDescription(), settingOptions[0].isEnabled());
		loadMoreAmountText = group.addSettingsItem(settingOptions[1].getId(), settingOptions[1].getTitle(),
				settingOptions[1].getSubtitle(), settingOptions[1].getDescription(), settingOptions[1].isEnabled());
		group.addSettingsItem(settingOptions[2].getId(), settingOptions[2].getTitle(), settingOptions[2].getSubtitle(),
				settingOptions[2].getDescription(), settingOptions[2].isEnabled());
		// Both groups share handleMenuItem, so ids must stay distinct across them: 20 to 22 here,
		// 31 to 34 below.
		group.setOnMenuItemClick(new OnMenuItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				Logger.debug(TAG, "itemID: " + itemId);
				handleMenuItem(itemId);
			}
		});

		// Setup About 
		MenuItem[] aboutOptions = new MenuItem[] {
				new MenuItem(34, "Upgrade Ads-Free ($0.99)", R.drawable.ic_instaliked_pro),
				new MenuItem(32, resources.getString(R.string.settings_feedback), R.drawable.ic_feedback),
				new MenuItem(31, resources.getString(R.string.vote_title), R.drawable.ic_star),
				new MenuItem(33, resources.getString(R.string.pager_about), R.drawable.ic_infor) };
		// Items are added with their icons in the array's order: upgrade, feedback, vote, about.
		MenuGroupLayout aboutGroup = (MenuGroupLayout) findViewById(R.id.settingGroup2);
		aboutGroup.settHeaderText("Example Studio");
		for (MenuItem option : aboutOptions) {
			aboutGroup.addIconItem(option.getId(), option.getTitle(), option.getIcon(), option.isEnabled());
		}
		aboutGroup.setOnMenuItemClick(new OnMenuItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				Logger.debug(TAG, "itemID: " + itemId);
				handleMenuItem(itemId);
			}
		});
	}

	/**
	 * Dispatches a clicked row id to its action; an id with no case does nothing.
	 */
	private void handleMenuItem(int id) {
		switch (id) {
			case 20:
				// The dialog starts at the stored amount; its listener runs only when OK yields a
				// different value, and it updates the row text first, then the preference.
				createNumberDialog(resources.getString(R.string.button_reload), settings.getFirstLoadAmount(),
						new ValueListener() {
							@Override
							public void onValueSet(int value) {
								firstAmountText.setText(String.valueOf(value));
								settings.setFirstLoadAmount(value);
							}
						}).show();
				break;
			case 21:
				createNumberDialog(resources.getString(R.string.button_loadmore), settings.getLoadMoreAmount(),
						new ValueListener() {
							@Override
							public void onValueSet(int value) {
								loadMoreAmountText.setText(String.valueOf(value));
								settings.setLoadMoreAmount(value);
							}
						}).show();
				break;
			case 22:
				clearCache();
				break;
			case 31:
				// The vote row opens the store page for this app's package name, through
				// openAmazonPage when AppConstants.store is AMAZON_APPSTORE (exceptions caught and
				// printed) and through openMarketPage otherwise.
				if (AppConstants.store == AppConstants.Store.AMAZON_APPSTORE) {
					try {
						NavigationHelper nav = new NavigationHelper(this);
						nav.openAmazonPage(getPackageName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					NavigationHelper nav = new NavigationHelper(this);
					nav.openMarketPage(getPackageName());
				}
				break;
			case 32:
				// The mail subject reads "[<pro name> v<version>] ", then storePrefix, then the
				// feedback title; storePrefix is non-empty only when the store is AMAZON_APPSTORE.
				String storePrefix = AppConstants.store == AppConstants.Store.AMAZON_APPSTORE ? "Amazon " : "";
				NavigationHelper nav = new NavigationHelper(this);
				nav.sendFeedbackEmail(resources.getString(R.string.settings_feedback),
						"[" + resources.getString(R.string.app_name_pro) + " v" + AppInfo.getVersionName(SettingsActivity.this)
								+ "] " + storePrefix + resources.getString(R.string.settings_feedback),
						resources.getString(R.string.settings_feedback_text));
				break;
			case 33:
				// About opens a fixed web URL when the store is AMAZON_APPSTORE, and the developer
				// page otherwise, the latter with exceptions caught and printed.
				if (AppConstants.store == AppConstants.Store.AMAZON_APPSTORE) {
					new NavigationHelper(this).openUrl("http://app-site.example/");
				} else {
					try {
						new NavigationHelper(this).openDeveloperPage();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 34:
				// Upgrade opens the market page of a fixed package name, not this app's own.
				new NavigationHelper(SettingsActivity.this).openMarketPage("com.instadownloader.justlikedloader");
				break;
		}
	}

	/**
	 * Progress is shown before clearing starts; onCleared dismisses it and then suggests a restart
	 * in a long toast.
	 */
	private void clearCache() {
		showProgress(SettingsActivity.this, resources.getString(R.string.please_wait));
		new CacheCleaner(SettingsActivity.this).clearCache(new CacheCleaner.Callback() {
			@Override
			public void onCleared() {
				hideProgress();
				Toast.makeText(SettingsActivity.this, "Recommend to restart app after clearing cache", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	private void showProgress(Context context, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Not cancelable, so the back key cannot dismiss it; it stays until hideProgress runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void hideProgress() {
		// The null check covers hideProgress running before any progress was ever shown, as on the
		// first onResume.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// Dismisses a progress dialog that is still showing when the activity comes back to the
		// front.
		hideProgress();
		super.onResume();
	}

	/**
	 * Create a dialog to display a number picker for an image amount
	 * 
	 * @param title
	 *            The title of the dialog
	 * @param initialValue
	 *            The initial default value to be displayed in the picker
	 * @param listener
	 *            The value listener to be called with the chosen value when
	 *            ok is clicked
	 * @return AlertDialog to be shown when the setting is clicked
	 */
	public AlertDialog createNumberDialog(String title, final int initialValue, final ValueListener listener) {
		// Inflates a fresh picker view on each call, so every dialog has its own EditText and
		// buttons.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View numberPickerView = inflater.inflate(R.layout.view_picker_number_dialog, null);

		final EditText input = (EditText) numberPickerView.findViewById(R.id.edittext_value);
		input.setText(String.valueOf(initialValue));
		Button buttonPlus = (Button) numberPickerView.findViewById(R.id.button_plus);
		Button buttonMinus = (Button) numberPickerView.findViewById(R.id.button_minus);

		buttonPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plus: empty text becomes 6, values of 24 or more become 24, and anything else
				// goes up by one, e.g. 10 becomes 11 and 30 becomes 24.
				if (input.getText().toString().equals("")) {
					input.setText(String.valueOf(6));
				} else {
					int value = Integer.valueOf(input.getText().toString());
					if (value >= 24) {
						input.setText(String.valueOf(24));
					} else {
						input.setText(String.valueOf(value + 1));
					}
				}
			}
		});
		buttonMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus: empty text becomes 6, values of 6 or less become 6, and anything else
				// goes down by one, e.g. 10 becomes 9 and 3 becomes 6.
				if (input.getText().toString().equals("")) {
					input.setText(String.valueOf(6));
				} else {
					int value = Integer.valueOf(input.getText().toString());
					if (value <= 6) {
						input.setText(String.valueOf(6));
					} else {
						input.setText(String.valueOf(value - 1));
					}
				}
			}
		});

		return new AlertDialog.Builder(this).setTitle(title).setIcon(R.drawable.ic_infor).setView(numberPickerView)
				.setPositiveButton(resources.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Empty text on OK leaves the setting unchanged and calls no listener.
						if (input.getText().toString().equals("")) {
							return;
						}
						int value = Integer.valueOf(input.getText().toString());
						// OK clamps the typed value to 1..99, a wider range than the buttons'
						// 6..24: 0 becomes 1, 150 becomes 99, and 12 stays 12.
						value = value <= 0 ? 1 : value <= 99 ? value : 99;
						// No callback when the value equals initialValue, e.g. a stored 12
						// confirmed again as 12.
						if (value != initialValue && listener != null) {
							listener.onValueSet(value);
						}
					}
				}).setNegativeButton(resources.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).create();
	}

	/**
	 * Receives the clamped value from the OK button, only when it differs from the dialog's
	 * starting value.
	 */
	interface ValueListener {

		public void onValueSet(int value);
	}
}
