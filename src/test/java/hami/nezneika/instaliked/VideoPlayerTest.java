/*
 * Runs the stand-alone player activity under Robolectric's media player shadow. A registered local
 * file plays, survives a pause and resume without duplicated views, and answers the pause, seek,
 * loop and close controls. A playback error, a missing file and an absent path each end with a
 * toast and a finishing activity. The video view's private player field is read by reflection each
 * time, so assertions follow whichever player the view holds at that moment, including null after
 * release.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.google.saplayer.widget.StandAloneVideoView;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.StandAlonePlayerActivity;

public class VideoPlayerTest extends AppTest {
    /**
     * setup() takes the activity through create, start, resume and visible before returning; with
     * a null path the extra is left out entirely rather than set to null.
     */
    private static ActivityController<StandAlonePlayerActivity> start(String path) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StandAlonePlayerActivity.class);
        if (path != null) {
            intent.putExtra("video_url", path);
        }
        return Robolectric.buildActivity(StandAlonePlayerActivity.class, intent).setup();
    }

    /**
     * Reads the video view's private mediaPlayer field; a null result means the view has released
     * its player.
     */
    private static MediaPlayer player(StandAlonePlayerActivity activity) throws Exception {
        Field field = StandAloneVideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity.findViewById(R.id.customVideoView1));
    }

    /**
     * Runs the tasks posted to the main looper, where the shadow delivers asynchronous player
     * callbacks, so assertions on playback state come after it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates an empty file so that a file-exists check passes, then registers it with the media
     * player shadow, which rejects a data source it has no info for; the info gives a 10000 ms
     * duration and no preparation delay.
     */
    private static File video() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "LikedMedia/v.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return video;
    }

    @Test
    public void aLocalVideoPlaysWithTheController() throws Exception {
        File video = video();
        ActivityController<StandAlonePlayerActivity> screen = start(video.getAbsolutePath());
        StandAlonePlayerActivity activity = screen.get();
        idle();
        MediaPlayer first = player(activity);
        assertTrue(first.isPlaying());
        // A pause and resume must not add views, so the video view keeps one child and its
        // container three; the player is read again afterwards because the view may hold a new
        // one.
        screen.pause().resume();
        idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.customVideoView1)).getChildCount());
        // the surface, the spinner and one controller
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.videoSurfaceContainer)).getChildCount());
        MediaPlayer player = player(activity);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());
        activity.findViewById(R.id.pause).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.pause).performClick();
        assertTrue(player.isPlaying());
        SeekBar seek = (SeekBar) activity.findViewById(R.id.mediacontroller_progress);
        // Progress 500 lands at 5000 ms on the 10000 ms clip, so the bar's full scale is 1000; the
        // 100 ms tolerance covers rounding of the position.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
        idle();
        assertEquals(5000, player.getCurrentPosition(), 100);
        // Looping is on at start, and the loop button turns it off.
        assertTrue(player.isLooping());
        activity.findViewById(R.id.loop).performClick();
        assertFalse(player.isLooping());
        // the device creates the surface; it outlives the player that close releases
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.videoSurface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Close releases the player, which clears the field, and finishes the activity.
        activity.findViewById(R.id.close).performClick();
        assertNull(player(activity));
        assertTrue(activity.isFinishing());
        ((StandAloneVideoView) activity.findViewById(R.id.customVideoView1)).setVideoPath(video.getAbsolutePath());
        // The setVideoPath call above builds a new player after close; its private mSurfaceHolder
        // field shows that it was given the surface created earlier, with no second surfaceCreated
        // callback.
        Field display = MediaPlayer.class.getDeclaredField("mSurfaceHolder");
        display.setAccessible(true);
        assertSame(holder, display.get(player(activity)));
    }

    @Test
    public void aPlaybackErrorReleasesThePlayerAndLeaves() throws Exception {
        // calls that a device refuses in the player's state throw, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        StandAlonePlayerActivity activity = start(video().getAbsolutePath()).get();
        idle();
        // Simulates an unknown media error with extra 0; the activity must release the player,
        // show its message and finish, and the ASSERT behaviour set above makes any call the
        // player's state forbids throw during this handling.
        shadowOf(player(activity)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNull(player(activity));
        assertEquals("Player cannot play intput video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileOrNoPathLeaves() {
        // No idle is needed here, because the missing file is detected during setup, which already
        // shows the toast and finishes.
        StandAlonePlayerActivity activity = start("/nowhere/x.mp4").get();
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Without the extra, the activity shows a different message than it does for a missing
        // file.
        activity = start(null).get();
        assertEquals("Error 500, not able to start player", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
