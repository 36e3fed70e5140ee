package hami.nezneika.instaliked.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.saplayer.widget.StandAloneVideoView;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.util.FileUtils;

public class StandAlonePlayerActivity extends Activity {
	private String							videoUrl;
	private StandAloneVideoView				videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_alone_player);

		// A non-empty "video_url" extra returns early. Playback then starts in onResume, not here.
		Intent intent = this.getIntent();
		if (intent != null) {
			videoUrl = intent.getStringExtra("video_url");
			if (!(videoUrl == null || "".equals(videoUrl))) {
				return;
			}
		}
		// With no intent or an empty URL, an error is shown and the activity leaves.
		Toast.makeText(this, "Error 500, not able to start player", Toast.LENGTH_LONG).show();
		onBackPressed();
	}

	/**
	 * Called on every onResume, so the view is set up again, in place of the last one, each time
	 * the activity comes back.
	 */
	private void playVideo(String url) {
		videoView = (StandAloneVideoView) findViewById(R.id.customVideoView1);
		videoView.inflateView(StandAlonePlayerActivity.this, true);
		videoView.setExitButtonEnable(true);
		videoView.setCallbackAction(new StandAloneVideoView.PlaybackCallback() {

			@Override
			public void onFinished() {
				// The activity is left when playback finishes.
				StandAlonePlayerActivity.this.onBackPressed();
			}

			@Override
			public void onExit(String path) {
				StandAlonePlayerActivity.this.onBackPressed();
			}
		});
		videoView.setVideoPath(url);
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An empty URL skips playback. When FileUtils.isFile does not report the file, "File not
		// found" is shown and the activity finishes.
		if (!(videoUrl == null || "".equals(videoUrl))) {
			if (FileUtils.isFile(videoUrl)) {
				playVideo(videoUrl);
			} else {
				Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
