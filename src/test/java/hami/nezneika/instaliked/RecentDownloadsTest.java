/*
 * Checks the downloads list when the app has no download history yet. A JPEG and an empty MP4 are
 * placed in LikedMedia on external storage, the user is signed in, and menu selection 12 on the
 * main screen must list both files found by scanning that folder. The test then works through the
 * row actions: a tap opens the image in the zoom viewer, and the video row's more button shares it
 * as video/mp4. The fourth long-press option deletes the image from disk, from the list and from
 * the history.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.activity.ZoomImageViewActivity;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.widget.downloadhistory.DownloadHistoryHelper;

public class RecentDownloadsTest extends AppTest {
    /**
     * Writes a real 40x30 JPEG so the row's thumbnail has an actual image to decode. Parent
     * folders are created first, because the storage folder does not exist on a fresh run.
     */
    static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void emptyHistoryScansTheAppFolderAndListsIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "LikedMedia");
        final File jpg = image(new File(dir, "a.jpg"));
        final File mp4 = new File(dir, "b.mp4");
        // The video stays at zero bytes, because the test only checks its play badge and its share
        // type.
        new FileOutputStream(mp4).close();
        signIn();
        final MainImageActivity main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        main.onMenuItemSelected(12);
        final String history = AppPreferences.getInstance(main).getHistoryPath();
        waitFor(() -> main.findViewById(android.R.id.list) != null && ((ListView) main.findViewById(android.R.id.list)).getChildCount() == 2);
        final ListView list = (ListView) main.findViewById(android.R.id.list);
        // The history holds two entries even though nothing was downloaded through the app, so it
        // must have been built from the folder scan.
        assertEquals(2, new DownloadHistoryHelper("", "").getDownloadHistory(history).length);
        final View row0 = list.getChildAt(0);
        View row1 = list.getChildAt(1);
        // The test expects the image at row 0 and the video at row 1, and only the video row shows
        // the play badge.
        assertEquals(View.GONE, row0.findViewById(R.id.ivVideoButton).getVisibility());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.ivVideoButton).getVisibility());
        final Bitmap gray = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.ic_instaliked_gray)).getBitmap();
        // The icon starts out as the gray placeholder, so the wait is for a bitmap that differs
        // from it, meaning the decoded thumbnail.
        waitFor(() -> ((ImageView) row0.findViewById(R.id.ivIcon)).getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) ((ImageView) row0.findViewById(R.id.ivIcon)).getDrawable()).getBitmap().sameAs(gray));

        list.performItemClick(row0, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(jpg.getAbsolutePath(), open.getStringExtra("image_uri"));

        row1.findViewById(R.id.ivMore).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());

        list.getOnItemLongClickListener().onItemLongClick(list, row0, 0, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, options.getListView().getCount());
        // Index 3 is the last of the four options. After it the list must shrink to one row, the
        // JPEG must be gone, and the video must be the only history entry left.
        shadowOf(options).clickOnItem(3);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(!jpg.exists());
        assertEquals(mp4.getAbsolutePath(), new DownloadHistoryHelper("", "").getDownloadHistory(history)[0].getAbsolutePath());
    }
}
