/*
 * Hosts the main screen, where a sliding menu fragment sits beside a grid of liked images, and
 * detail, download and favorite-feed screens are stacked over the grid through the fragment back
 * stack. Menu clicks and image taps set menuState and tell the menu through menuController, then
 * updateActionBar redraws the back and menu buttons and the load-more icon or progress bar from
 * menuState and loadingMore. Load callbacks from LikedImageFragment toggle loadingMore, and a
 * successful load writes the cached liked list to a file whose returned string is kept in
 * preferences. Going home may show an interstitial ad, whose ready and shown flags live in
 * GlobalVars and are shared with the ad listeners set up when the ads load.
 */
package hami.nezneika.instaliked.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.ads.AdmobInterstitialManager;
import hami.nezneika.instaliked.ads.AmazonInterstitialManager;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.cache.ImageQuality;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.LikedFileStore;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.DeviceUtils;
import hami.nezneika.instaliked.util.GlobalVars;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NavigationHelper;
import hami.nezneika.instaliked.util.NetworkHelper;
import hami.widget.actionbar.CustomActionBar;
import hami.widget.menu.OnItemChangeListener;
import hami.widget.slidingmenu.SlidingMenuHolder;
import hami.widget.slidingmenu.detail.FavoriteFeedFragment;
import hami.widget.slidingmenu.detail.ImageDetailFragment2;
import hami.widget.slidingmenu.detail.LikedImageFragment;
import hami.widget.slidingmenu.detail.MenuFragment;
import hami.widget.slidingmenu.detail.RecentDownloadFragment;

import java.io.IOException;
import java.util.List;

public class MainImageActivity extends FragmentActivity implements LikedImageFragment.LikedImageListener,
        MenuFragment.MenuItemListener {

    /**
     * Tag passed to every Logger call, built from the simple class name plus the first entry of
     * AppConstants.appSuffix.
     */
    private static final String logTag = MainImageActivity.class.getSimpleName() + AppConstants.appSuffix[0];

    /**
     * Detail fragment most recently added by showFragment; each call replaces it with a new
     * instance.
     */
    ImageDetailFragment2 currentFragment;

    private Context appContext = this;
    private Resources resources;
    private AppPreferences preferenceStore;

    /**
     * True when DeviceUtils.isPro says so; then the menu button is never installed, the holder
     * stays open and closeSlidingMenu does nothing.
     */
    private boolean alwaysOpened;
    private SlidingMenuHolder slidingMenuHolder;
    private CustomActionBar actionBar;

    /**
     * Shared by every fragment opener, each of which begins a fresh transaction before adding,
     * since a committed transaction cannot be used again.
     */
    private FragmentTransaction transaction;

    /**
     * Set once the launch-count prompt in goHome returns true, so later trips home in this
     * activity reach the ad branches instead.
     */
    private boolean interstitialSkipped = false;
    // ads
    private InterstitialAd admobInterstitial;
    private com.amazon.device.ads.InterstitialAd amazonInterstitial;
    /**
     * True while the liked grid is loading; on the home screen it decides whether the action bar
     * shows the load-more icon or the progress bar.
     */
    private boolean loadingMore = false;

    /**
     * MENU_HOME means only the liked grid shows; any other value means a sub-screen fragment sits
     * on the back stack over it.
     */
    enum MenuState {
        MENU_HOME,
        MENU_DETAIL,
        MENU_DOWNLOAD,
        MENU_FAVORITE_FEED
    }

    private LikedImageFragment mainFragment;
    private MenuFragment menuFragment;
	/**
	 * Same object as menuFragment, used through OnItemChangeListener so each state change can mark
	 * the matching menu item.
	 */
	private OnItemChangeListener menuController;

    private CustomActionBar.Action loadMoreAction = new CustomActionBar.Action() {
        @Override
        public int getIconResId() {
            return R.drawable.ic_loadmore;
        }

        @Override
        public void onActionClick(View view) {
            // The flag is set before loadLikedData so the icon is swapped for the progress bar at
            // once; the load callbacks below clear it again.
            if (mainFragment != null) {
                loadingMore = true;
                updateLoadingIndicator(loadingMore);
                mainFragment.loadLikedData(false);
            }
        }
    };

    /**
     * Starts at home; only goHome and the show*State methods change it.
     */
    MenuState menuState = MenuState.MENU_HOME;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_slidingmenu_holder);

        actionBar = (CustomActionBar) findViewById(R.id.customActionBarMain);
        actionBar.setLogo(R.drawable.logo_instaliked);
        CustomActionBar.Action menuAction = new CustomActionBar.Action() {

            @Override
            public void onActionClick(View view) {
                if (slidingMenuHolder != null) {
                    // On a sub-screen the button acts as back; otherwise closeSlidingMenu(false)
                    // closes an open menu or opens a closed one.
                    if (actionBar.isHomeBackVisible()) {
                        onBackPressed();
                    } else {
                        closeSlidingMenu(false);
                    }
                }
            }

            @Override
            public int getIconResId() {
                return R.drawable.ic_menu;
            }
        };

        // Read before the actions are added, because it decides whether the menu button is
        // installed at all.
        alwaysOpened = DeviceUtils.isPro(this);
        if (!alwaysOpened) {
            actionBar.setMenuAction(menuAction);
        }

        actionBar.addAction(loadMoreAction);
        actionBar.setActionVisible(loadMoreAction, View.VISIBLE);

        slidingMenuHolder = (SlidingMenuHolder) findViewById(R.id.slideHolder);
        slidingMenuHolder.setAlwaysOpened(alwaysOpened);
        // Starts disabled; the slide listener then enables the holder only while the menu is open
        // and disables it when it closes.
        slidingMenuHolder.setEnabled(false);
        slidingMenuHolder.setOnSlideListener(new SlidingMenuHolder.OnSlideListener() {
            @Override
            public void onSlide(boolean opened) {
                if (slidingMenuHolder != null) {
                    slidingMenuHolder.setEnabled(opened);
                }
            }
        });

        // The menu and the liked grid are committed without addToBackStack, so a back press can
        // never pop them, unlike the sub-screens.
        FragmentTransaction menuTransaction = getSupportFragmentManager().beginTransaction();

        menuFragment = new MenuFragment();
        menuTransaction.add(R.id.fragment_menu_holder, menuFragment).commit();
        menuController = menuFragment;

        transaction = getSupportFragmentManager().beginTransaction();

        mainFragment = new LikedImageFragment();

        transaction.add(R.id.fragment_main_holder, mainFragment);
        transaction.commit();

        resources = getResources();
        preferenceStore = AppPreferences.getInstance(this);
        // Counted once per onCreate; goHome reads this count to decide on the launch prompt.
        AppPreferences.getInstance(appContext).incrementLaunchCount(1);

        // ad
        if (NetworkHelper.isConnected(appContext)) {
            if (AppConstants.store == AppConstants.Store.GOOGLE_PLAY) {
                loadAdmobInterstitial(false);
            } else {
                loadAmazonInterstitial();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * In pro mode both buttons stay hidden; otherwise the back button shows on every screen but
     * home. Off home, load-more and progress are both hidden whatever loadingMore holds.
     */
    private void updateActionBar() {
        if (alwaysOpened) {
            actionBar.setDisplayHomeBackEnabled(false);
            actionBar.setDisplayMenuButtonEnabled(false);
        } else {
            actionBar.setDisplayMenuButtonEnabled(true);
            if (menuState == MenuState.MENU_HOME) {
                actionBar.setDisplayHomeBackEnabled(false);
            } else {
                actionBar.setDisplayHomeBackEnabled(true);
            }
        }

        if (menuState == MenuState.MENU_HOME) {
            updateLoadingIndicator(loadingMore);
        } else {
            actionBar.setActionVisible(loadMoreAction, View.GONE);
            actionBar.setProgressBarVisibility(View.GONE);
        }
    }

    /**
     * Does nothing off the home screen, so a load ending behind a detail screen cannot bring the
     * icon back there; updateActionBar reapplies the flag once home.
     */
    private void updateLoadingIndicator(boolean loading) {
        if (menuState == MenuState.MENU_HOME) {
            if (loading) {
                actionBar.setActionVisible(loadMoreAction, View.GONE);
                actionBar.setProgressBarVisibility(View.VISIBLE);
            } else {
                actionBar.setActionVisible(loadMoreAction, View.VISIBLE);
                actionBar.setProgressBarVisibility(View.GONE);
            }
        }
    }

    /**
     * The hardware menu key toggles the sliding menu; returning false means no options menu is
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        closeSlidingMenu(false);

        return false;
    }

    /**
     * Returns true only when an open menu was closed. With back true a closed menu is left alone
     * and false comes back, so onBackPressed goes on; with back false a closed menu is opened. Pro
     * mode always returns false.
     */
    private boolean closeSlidingMenu(boolean back) {
        boolean handled = false;
        if (!alwaysOpened && slidingMenuHolder != null) {
            if (slidingMenuHolder.isMenuOpen()) {
                slidingMenuHolder.closeMenu();
                handled = true;
            } else {
                if (!back) {
                    if (slidingMenuHolder.isMenuClosed()) {

                    }
                    slidingMenuHolder.openMenu();
                }
            }
        }

        return handled;
    }

    @Override
    public void onMenuItemSelected(int menuItemId) {


        // item 0 only toggles the menu
        if (menuItemId == 0) {
            slidingMenuHolder.toggleMenu();
            return;
        } else {
            // Every non-zero id, including ones without a case, ends by closing the menu and
            // refreshing the action bar below.
            Logger.debug(logTag, menuItemId + " clicked");
            switch (menuItemId) {
                case 10: {
                    Logger.debug(logTag,"####" + menuState);
                    // Id 10 means home: from a sub-screen it toggles the menu and goes back, which
                    // pops the sub-screen; on home only the closing below happens.
                    if (menuState == MenuState.MENU_DETAIL || menuState == MenuState.MENU_DOWNLOAD
                            || menuState == MenuState.MENU_FAVORITE_FEED) {

                        slidingMenuHolder.toggleMenu();
                        onBackPressed();
                    }
                    break;
                }

                case 13: {
                    openFavoriteFragment();
                    break;
                }

                case 12: {
                    openDownloadFragment();
                    break;
                }

                case 11: {
                    // Id 11 opens the first cached liked item in detail; with no cached list or an
                    // empty one it goes home and shows a toast instead.
                    List<RecentLikedBean> likedList = LikedCache.init(this).getLikedList();
                    if (likedList == null  || (likedList != null && likedList.size() < 1)) {
                        goHome();
                        Toast.makeText(appContext, "No data", Toast.LENGTH_SHORT).show();
                    } else {
                        showFragment(0);
                    }
                    break;
                }

                case 32: {
                    Intent startSettings = new Intent(this, SettingsActivity.class);
                    startActivity(startSettings);
                    break;
                }

                case 34: {
                    showExitDialog();
                    break;
                }
            }

            slidingMenuHolder.closeMenu();
            updateActionBar();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press that closes an open menu is consumed and changes no screen.
        if (closeSlidingMenu(true)) {
            return;
        }
        Logger.debug(logTag,"onBackPressed " + menuState.toString());
        if (menuState == MenuState.MENU_HOME) {
            super.onBackPressed();
            return;
        } else if (menuState == MenuState.MENU_DETAIL) {
            goHome();
            super.onBackPressed();
        } else if (menuState == MenuState.MENU_DOWNLOAD) {
            goHome();
            super.onBackPressed();
        } else if (menuState == MenuState.MENU_FAVORITE_FEED) {
            goHome();
            super.onBackPressed();
        }

        // Not reached from home, because that branch returns after handing the press to the
        // system.
        updateActionBar();
    }

    private void goHome() {
        Logger.error(logTag, "HOME AGAIN");
        menuState = MenuState.MENU_HOME;
        // 10 is the id onMenuItemSelected treats as home, so the menu marks home.
        menuController.onItemChanged(10);

        Logger.error(logTag, "GlobalVars.isAdsInterstitialReady(): " + GlobalVars.isAdsInterstitialReady() + " GlobalVars.isAlreadyShowInterstitial(): " + GlobalVars.isAlreadyShowInterstitial());
        // show ads
        if (AppConstants.store == AppConstants.Store.GOOGLE_PLAY) {
            int launchCount = AppPreferences.getInstance(
                    appContext).getLaunchCount();
            // In Google Play builds on launch 2, 30 or 60, the first trip home tries the prompt;
            // if it returns true no ad is shown. Example: launchCount 30 and the prompt returns
            // true set interstitialSkipped, so the next goHome goes to the ad branches.
            if ((launchCount == 2 || launchCount == 30 || launchCount == 60)
                    && !interstitialSkipped
                    && new NavigationHelper(this).promptIfNotInstalled()) {
                interstitialSkipped = true;
            } else if (GlobalVars.isAdsInterstitialReady() && !GlobalVars.isAlreadyShowInterstitial()) {
                if (admobInterstitial != null) {
                    admobInterstitial.show();
                }
            } else if (!GlobalVars.isAdsInterstitialReady() && !GlobalVars.isAlreadyShowInterstitial()) {
                if (NetworkHelper.isConnected(this)) {
                    loadAdmobInterstitial(true);
                }
            }
        } else {
            if (GlobalVars.isAdsInterstitialReady() && !GlobalVars.isAlreadyShowInterstitial()) {
                if (amazonInterstitial != null) {
                    amazonInterstitial.showAd();
                }
            } else if (!GlobalVars.isAdsInterstitialReady() && !GlobalVars.isAlreadyShowInterstitial()) {
                if (NetworkHelper.isConnected(this)) {
                    loadAmazonInterstitial();
                }
            }
        }
    }

    /**
     * Each state setter pairs menuState with the id that onMenuItemSelected uses for the same
     * screen: 11 detail, 12 downloads, 13 favorite feed.
     */
    private void showDetailState() {
        menuState = MenuState.MENU_DETAIL;
        menuController.onItemChanged(11);
    }

    private void showDownloadState() {
        menuState = MenuState.MENU_DOWNLOAD;
        menuController.onItemChanged(12);
    }

    private void showFavoriteFeedState() {
        menuState = MenuState.MENU_FAVORITE_FEED;
        menuController.onItemChanged(13);
    }

    @Override
    public void onImageSelected(int position, ImageQuality selectQuality) {
        // showFragment already sets the detail state; updateActionBar is still needed here to show
        // the back button and hide load-more.
        showFragment(position);
        showDetailState();
        updateActionBar();
    }

    private void openDownloadFragment() {
        // Popping first keeps at most one sub-screen on the back stack, so moving from detail to
        // downloads swaps screens, and one back press returns home.
        popBackStackIfNeeded();
        RecentDownloadFragment downloadFragment = new RecentDownloadFragment();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_main_holder, downloadFragment);

        // The fragment is added over the grid, not replacing it, so popping this entry shows the
        // grid again unchanged.
        transaction.addToBackStack(null);
        transaction.commit();

        showDownloadState();
    }

    private void openFavoriteFragment() {
        popBackStackIfNeeded();
        transaction = getSupportFragmentManager().beginTransaction();
        FavoriteFeedFragment favoriteFeedFragment = new FavoriteFeedFragment();
        transaction.add(R.id.fragment_main_holder, favoriteFeedFragment);

        transaction.addToBackStack(null);
        transaction.commit();

        showFavoriteFeedState();
    }

    private void showFragment(int position) {
        popBackStackIfNeeded();

        // position indexes the cached liked list. The value 0 refers to the first cached item.
        currentFragment = createDetailFragment(position);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_main_holder, currentFragment);

        transaction.addToBackStack(null);
        transaction.commit();

        showDetailState();
    }

    /**
     * Pops only the top entry; with at most one sub-screen stacked, that is the whole sub-screen.
     */
    private void popBackStackIfNeeded() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * The position travels in the arguments bundle under "fragment_id", which Android keeps when
     * it re-creates the fragment.
     */
    private ImageDetailFragment2 createDetailFragment(int position) {
        ImageDetailFragment2 fragment = new ImageDetailFragment2();
        Bundle args = new Bundle();
        args.putInt("fragment_id", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLoadEnded() {
        loadingMore = false;
        updateLoadingIndicator(loadingMore);
    }

    @Override
    public void onLoadSucceeded() {
        loadingMore = false;
        updateLoadingIndicator(loadingMore);

        Logger.debug(logTag, "1.triggerSavingLastData in onGridFirstLoadCompleted");
        saveLastData();
    }

    @Override
    public void onLoadFailed() {
        loadingMore = false;
        updateLoadingIndicator(loadingMore);
    }

    @Override
    public void onLoadStarted() {
        loadingMore = true;
        updateLoadingIndicator(loadingMore);
    }

    /**
     * An empty string from save is treated as failure and leaves the stored preference unchanged;
     * a thrown IOException leaves it unchanged too.
     */
    private void saveLastData() {
        String lastData = "";
        try {
            LikedFileStore likedFileStore = new LikedFileStore();
            lastData = likedFileStore.save(LikedCache.init(this).getLikedList());
            if ("".equals(lastData)) {
                Logger.debug(logTag, "fail to save gson file of lastdata");
            } else {
                Logger.error(logTag, "setFilePathLatestData " + lastData);
                preferenceStore.setFileLatestData(lastData);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug(logTag, e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the flag so that the next updateActionBar on home shows the load-more icon rather
        // than a stale progress bar; nothing is redrawn here.
        loadingMore = false;
    }

    private void showExitDialog() {
        NavigationHelper helper = new NavigationHelper(this);
        helper.confirmLogout();
        // Finishing the activity happens only on onLoggedOut; a cancel leaves everything as it
        // was.
        helper.setListener(new NavigationHelper.Listener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onLoggedOut() {
                finish();
            }
        });
    }

    private void loadAdmobInterstitial(boolean pushToMain) {
        // Takes the second AdMob ad unit id; the interstitial is kept in a field so goHome can
        // show it later.
        AdmobInterstitialManager ads = AdmobInterstitialManager.getInstanceWithAdUnit(this,
                AppConstants.interstitialAdUnitIds[1]);
        this.admobInterstitial = ads.getInterstitial();
        ads.loadAd(pushToMain);
        ads.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.info(logTag, "mInterstitialAdmob onAdLoaded");
                // The ready flag lives in GlobalVars, so goHome checks it rather than the ad
                // object.
                GlobalVars.setAdsInterstitialReady(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.info(logTag, "mInterstitialAdmob onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Logger.debug(logTag, "mInterstitialAdmob onAdOpened");
                // Opened, closed and left-application all mark the ad as shown, so goHome neither
                // shows nor reloads another.
                GlobalVars.setAlreadyShowInterstitial(true);
            }

            @Override
            public void onAdClosed() {
                Logger.debug(logTag, "mInterstitialAdmob onAdClosed");
                GlobalVars.setAlreadyShowInterstitial(true);
            }

            @Override
            public void onAdLeftApplication() {
                Logger.debug(logTag, "mInterstitialAdmob onAdLeftApplication");
                GlobalVars.setAlreadyShowInterstitial(true);
            }
        });
    }

    private void loadAmazonInterstitial() {
        // Same flag handling as AdMob, but with pushToMain always false and the ad object fetched
        // after loadAd.
        AmazonInterstitialManager ads = AmazonInterstitialManager.getInstance(this);
        ads.loadAd(false);
        this.amazonInterstitial = ads.getAd();
        ads.setAdListener(new com.amazon.device.ads.AdListener() {

            @Override
            public void onAdLoaded(com.amazon.device.ads.Ad interstitial, AdProperties properties) {
                Logger.info(logTag, "mInterstitialAmazon onAdLoaded");
                GlobalVars.setAdsInterstitialReady(true);
            }

            @Override
            public void onAdFailedToLoad(com.amazon.device.ads.Ad interstitial, com.amazon.device.ads.AdError error) {
                Logger.info(logTag, "mInterstitialAmazon onAdFailedToLoad");
            }

            @Override
            public void onAdExpanded(com.amazon.device.ads.Ad interstitial) {
                Logger.info(logTag, "mInterstitialAmazon onAdExpanded");
                GlobalVars.setAlreadyShowInterstitial(true);
            }

            @Override
            public void onAdCollapsed(com.amazon.device.ads.Ad interstitial) {
                Logger.info(logTag, "mInterstitialAmazon onAdCollapsed");
                GlobalVars.setAlreadyShowInterstitial(true);
            }

            @Override
            public void onAdDismissed(com.amazon.device.ads.Ad interstitial) {
                Logger.info(logTag, "mInterstitialAmazon onAdDismissed");
                GlobalVars.setAlreadyShowInterstitial(true);
            }
        });
    }
}
