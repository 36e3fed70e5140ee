/*
 * Runs as a test but acts as a launch script. It resolves the package's launcher intent, opens
 * that activity and moves on to whatever screen it starts. With the signin flag it also follows
 * the login path the way the host would. next chains the screens by waiting for each started
 * intent and building its activity. At the end the current screen's visible texts are printed in
 * view-tree order, and its decor view is laid out at display size and drawn to a PNG; a drawing
 * failure is printed and does not fail the run.
 */
package hami.nezneika.instaliked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.cache.LikedCache;

/**
 * The start command (mvn -q test -Dtest=StartApp [-Dsignin=true]): does the host's part of starting
 * the app from its launcher, prints the screen that shows and writes its picture to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = next(open(launch));
        // Boolean.getBoolean reads a system property, so the flag comes from -Dsignin=true.
        // Without it, only the first screen the launcher starts is captured.
        if (Boolean.getBoolean("signin")) {
            screen.findViewById(R.id.button1).performClick();
            screen = next(screen);
            WebView page = (WebView) screen.findViewById(R.id.loginWebView);
            HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
            authorize.setInstanceFollowRedirects(false);
            // As in the sign-in test, the Location header is read without following the redirect
            // and given to the page's client, which then starts the main screen.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, authorize.getHeaderField("Location"));
            final Activity main = next(screen);
            final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.gridViewInPager)).getRefreshableView();
            final Bitmap waiting = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.instagram_wait_image)).getBitmap();
            // The wait ends once the grid adapter covers the whole cached list and every visible
            // thumbnail has replaced the waiting image.
            waitFor(() -> LikedCache.init(main).getLikedList() != null && grid.getAdapter() != null
                    && grid.getAdapter().getCount() >= LikedCache.init(main).getLikedList().size()
                    && thumbnailsShown(grid, waiting));
            screen = main;
        }
        String name = screen.getClass().getSimpleName();
        System.out.println("Screen: " + name + ", visible texts:");
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        try {
            DisplayMetrics display = screen.getResources().getDisplayMetrics();
            // Measuring and laying out at the display's pixel size gives the view tree real bounds
            // before it is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, display.widthPixels, display.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/start-" + name + ".png";
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Picture: " + file);
        } catch (Throwable e) {
            System.out.println("No picture: " + e);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The target class is loaded by name, so Robolectric builds exactly the activity the
        // intent names and passes that intent along.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until `from` starts another activity and opens that one. */
    private Activity next(final Activity from) throws Exception {
        // peek leaves the intent queued, and getNextStartedActivity then consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static boolean thumbnailsShown(GridView grid, Bitmap waiting) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Cells that are not ImageViews are ignored. An ImageView counts as loaded only when
            // it holds a BitmapDrawable that differs from the waiting image.
            Drawable image = cell instanceof ImageView ? ((ImageView) cell).getDrawable() : null;
            if (cell instanceof ImageView && (!(image instanceof BitmapDrawable) || ((BitmapDrawable) image).getBitmap().sameAs(waiting))) {
                return false;
            }
        }
        // An empty grid counts as not ready.
        return grid.getChildCount() > 0;
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree; isShown also returns false when
        // any ancestor is hidden.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
