/*
 * Opens the zoom viewer on a real image file, on no path and on a missing path. It checks that the
 * image loads, that a tap toggles the bar, that the close view finishes the activity, and that a
 * bad start finishes at once.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.zoom.imageview.GestureImageView;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.ZoomImageViewActivity;

public class ZoomViewerTest extends AppTest {
    /**
     * The image_uri extra is left out when path is null; setup() returns after create, start and
     * resume.
     */
    private ZoomImageViewActivity start(String path) {
        Intent intent = new Intent(context, ZoomImageViewActivity.class);
        if (path != null) {
            intent.putExtra("image_uri", path);
        }
        return Robolectric.buildActivity(ZoomImageViewActivity.class, intent).setup().get();
    }

    @Test
    public void aLocalImageShowsAndTapTogglesTheBar() throws Exception {
        File file = RecentDownloadsTest.image(new File(Environment.getExternalStorageDirectory(), "LikedMedia/z.jpg"));
        ZoomImageViewActivity viewer = start(file.getAbsolutePath());
        GestureImageView image = (GestureImageView) viewer.findViewById(R.id.zoom_image);
        // A drawable means the file was read and decoded during setup.
        assertNotNull(image.getDrawable());
        View bar = viewer.findViewById(R.id.layoutBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // performClick stands for a tap, because the gesture view turns single taps into clicks;
        // each one flips the bar between visible and invisible.
        image.performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.imageView2).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void noOrBadPathLeaves() {
        // Both failures finish during setup, before any user input.
        assertTrue(start(null).isFinishing());
        assertTrue(start("/nowhere/z.jpg").isFinishing());
    }
}
