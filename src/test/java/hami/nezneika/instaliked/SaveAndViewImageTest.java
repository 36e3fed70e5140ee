/*
 * Saves a post image from the detail bar and checks each outcome. The first save goes through the
 * file-name dialog and a progress dialog that must reach 100. It records the path on the post,
 * opens the zoom viewer and appends the file to the download history. A second click on an already
 * saved image only reopens the viewer. Once the file is deleted, a click shows a toast and opens a
 * new dialog. At index 2, a file already present under the expected name is opened straight away
 * and recorded as saved.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.ZoomImageViewActivity;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.DateFormatter;
import hami.widget.downloadhistory.DownloadHistoryHelper;
import hami.widget.downloadhistory.DownloadHistoryObject;
import hami.widget.filemanager.ui.CustomOkCancelButtons;

public class SaveAndViewImageTest extends DetailTest {
    @Test
    public void savesAndOpensImage() throws Exception {
        openPost(0);
        File folder = new File(Environment.getExternalStorageDirectory(), "LikedMedia");
        // The image name is <username>_<formatted create time>.jpg, with no prefix, unlike the
        // vid_ prefix on saved videos.
        File file = new File(folder, "mira.lens_" + new DateFormatter().formatTime(1397205773) + ".jpg");
        Dialog dialog = confirm(click(bar().getButtonImage()));
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The save runs in the background, so the test waits for both the progress dialog to close
        // and the post's saved path to be set.
        waitFor(() -> !progress.isShowing() && !"".equals(posts.get(0).mPhotoSavedUri));
        assertEquals(100, progress.getProgress());
        assertEquals(file.getPath(), posts.get(0).mPhotoSavedUri);
        assertTrue(file.length() > 1000);
        assertZoom(file);
        DownloadHistoryObject[] history = new DownloadHistoryHelper(AppConstants.historyDir[0], AppConstants.downloadFile[0])
                .getDownloadHistory(AppPreferences.getInstance(context).getHistoryPath());
        // The newest download is expected as the last history entry.
        assertEquals(file.getPath(), history[history.length - 1].getAbsolutePath());

        click(bar().getButtonImage());
        assertZoom(file);
        assertTrue(file.delete());
        click(bar().getButtonImage());
        assertEquals("File no longer found in Gallery", ShadowToast.getTextOfLatestToast());
        // After the missing-file toast a new dialog is showing, distinct from the one confirmed
        // earlier, so the save flow starts over.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        pager().setCurrentItem(2, false);
        File there = new File(folder, posts.get(2).mFollowerUsername + "_" + new DateFormatter().formatTime(Long.parseLong(posts.get(2).mCreateTime)) + ".jpg");
        assertTrue(there.createNewFile());
        // No dialog is confirmed here: the existing file with the expected name is opened
        // directly.
        click(bar().getButtonImage());
        assertZoom(there);
        assertEquals(there.getPath(), posts.get(2).mPhotoSavedUri);
    }

    /** Presses OK in the file-name dialog that the click showed. */
    static Dialog confirm(Object clicked) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CustomOkCancelButtons) dialog.findViewById(R.id.customOkCancelButtons1)).getButtonLeft().performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private void assertZoom(File file) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("image_uri"));
    }
}
