/*
 * Saves a post's video from the detail bar and checks that the player opens on the saved file.
 * Index 0 has no video, so the button is disabled. Index 6 saves through the file-name dialog, and
 * the player starts with the saved path. At index 11 a file with the target name already exists;
 * the test presses the positive button of the newest alert, and the player opens on that existing
 * file.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import hami.nezneika.instaliked.activity.StandAlonePlayerActivity;
import hami.nezneika.instaliked.util.DateFormatter;

public class SaveAndPlayVideoTest extends DetailTest {
    @Test
    public void savesAndPlaysVideo() throws Exception {
        openPost(0);
        assertFalse(bar().getButtonVideo().isEnabled());
        pager().setCurrentItem(6, false);
        assertTrue(bar().getButtonVideo().isEnabled());
        SaveAndViewImageTest.confirm(click(bar().getButtonVideo()));
        // Saving runs in the background, so the test waits until the post's saved-video path is no
        // longer empty.
        waitFor(() -> !"".equals(posts.get(6).mVideoSavedUri));
        File file = video(6);
        assertEquals(file.getPath(), posts.get(6).mVideoSavedUri);
        assertTrue(file.length() > 24);
        assertPlayer(file);

        pager().setCurrentItem(11, false);
        File there = video(11);
        assertTrue(there.createNewFile());
        click(bar().getButtonVideo());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !"".equals(posts.get(11).mVideoSavedUri));
        assertPlayer(there);
        assertEquals(there.getPath(), posts.get(11).mVideoSavedUri);
    }

    private File video(int position) {
        // The expected path is LikedMedia/vid_<username>_<formatted create time>.mp4, where the
        // create time is parsed from the post's string field.
        return new File(Environment.getExternalStorageDirectory(), "LikedMedia/vid_" + posts.get(position).mFollowerUsername + "_"
                + new DateFormatter().formatTime(Long.parseLong(posts.get(position).mCreateTime)) + ".mp4");
    }

    private void assertPlayer(File file) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StandAlonePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("video_url"));
    }
}
