package hami.nezneika.instaliked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import hami.nezneika.instaliked.ads.AdmobInterstitialManager;
import hami.nezneika.instaliked.ads.AmazonInterstitialManager;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.SessionInfo;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.widget.downloadhistory.listview.ThumbnailsLoader;
import hami.widget.filemanager.cache.ThumbnailLoader;
import stub.instagram.InstagramStub;

/**
 * Base of the app's tests: the Instagram stand-in runs with its seed state, the app's process-wide
 * singletons start empty as in a new process, and the device is online.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected InstagramStub stub;
    protected Context context;
    protected final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUpApp() throws Exception {
        // View animations (the action bar's endless loading spinner) advance only while drawn, as
        // on a device, instead of looping within one idle().
        ShadowView.setUseRealViewAnimations(true);
        // The app's AsyncTasks run when waitFor lets them, so a reply never outruns the screen
        // that waits for it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        stub = InstagramStub.start();
        stub.reset();
        clear(AppPreferences.class, "instance");
        clear(SessionInfo.class, "instance");
        clear(LikedCache.class, "instance");
        clear(LikedCache.class, "likedList");
        clear(AdmobInterstitialManager.class, "instance");
        clear(AmazonInterstitialManager.class, "instance");
        clear(ThumbnailLoader.class, "instance");
        clear(ThumbnailsLoader.class, "singleton");
        context = RuntimeEnvironment.getApplication();
        setOnline(true);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Stores the stand-in's user and token the way LoginTask does after a sign-in. */
    protected void signIn() {
        SessionInfo session = SessionInfo.getInstance(context);
        session.update("Mira Lens", "", stub.userId(), stub.username(), stub.token());
        session.setProfilePicture("https://api.instagram.com/media/avatar_" + stub.userId() + "_150.jpg");
        AppPreferences.getInstance(context).saveUser(session);
    }

    /** Runs the main looper until the condition holds, letting the app's background work finish. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** The activity that `from` started, created and shown as the system would. */
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
