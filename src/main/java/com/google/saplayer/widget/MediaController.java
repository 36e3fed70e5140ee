/*
 * Builds a control bar from a layout inside a FrameLayout and routes its pause/play, seek, loop
 * and close controls to a PlayerControl. setMediaPlayer must come before show or any touch, since
 * every handler calls the player without a null check, and setAnchorView must come before show,
 * which does nothing until the bar exists. show starts a once-a-second refresh that reschedules
 * itself only while the bar is visible, and in full screen also schedules the bar's hiding.
 */
package com.google.saplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.saplayer.Resources2;

import java.util.Locale;

/**
 * Control bar laid over a video: pause/play, seek bar with current and total time, loop and
 * close. It drives the player only through PlayerControl.
 */
public class MediaController
{
  /**
   * Milliseconds the bar stays up after each show() in full screen.
   */
  private static final int HIDE_TIMEOUT = 3000;
  private Context context;
  private PlayerControl player;
  private View bar;
  private ImageButton pauseButton;
  private ImageButton loopButton;
  private ImageButton closeButton;
  private SeekBar progressBar;
  private TextView currentTime;
  private TextView endTime;
  private boolean fullScreen;
  // StandAloneVideoView starts every video looping.
  private boolean looping = true;
  /**
   * Default false, so the close button starts hidden unless enabled.
   */
  private boolean exitButtonEnabled = false;
  /**
   * Binds to the Looper of the thread that builds the controller; the posted runnables change
   * views, so that must be the UI thread.
   */
  private Handler handler = new Handler();
  
  private Runnable hideBar = new Runnable()
  {
    @Override
    public void run()
    {
      // Hiding also ends the refresh loop, because updateProgress reschedules itself only while
      // the bar is visible.
      bar.setVisibility(View.GONE);
    }
  };
  /**
   * Refreshes the seek bar and times once a second while the bar is shown.
   */
  private Runnable updateProgress = new Runnable()
  {
    @Override
    public void run()
    {
      int position = player.getCurrentPosition();
      int duration = player.getDuration();
      if (duration > 0) {
        // Progress is in thousandths of the duration, computed in long so the product cannot
        // overflow int, e.g. 30,000 ms of 120,000 ms gives 250. A zero duration is skipped to
        // avoid dividing by zero.
        progressBar.setProgress((int)(1000L * position / duration));
      }
      currentTime.setText(formatTime(position));
      endTime.setText(formatTime(duration));
      if (bar.getVisibility() == View.VISIBLE) {
        handler.postDelayed(this, 1000);
      }
    }
  };
  
  public MediaController(Context context)
  {
    this.context = context;
  }
  
  public void setMediaPlayer(PlayerControl player)
  {
    this.player = player;
  }
  
  /**
   * Adds the bar at the bottom of the anchor. In full screen the bar covers the picture, so it
   * hides itself a while after each show().
   */
  public void setAnchorView(FrameLayout anchor, boolean fullScreen)
  {
    this.fullScreen = fullScreen;
    bar = LayoutInflater.from(context).inflate(Resources2.Layout.standalone_controller, anchor, false);
    pauseButton = ((ImageButton)bar.findViewById(Resources2.Id.pause));
    pauseButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (player.isPlaying()) {
          player.pause();
        } else {
          player.start();
        }
        // Refreshes the button icon and, in full screen, restarts the hide timer.
        show();
      }
    });
    progressBar = ((SeekBar)bar.findViewById(Resources2.Id.mediacontroller_progress));
    progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // The refresh's own setProgress calls also land here with fromUser false; seeking on those
        // would jump the player to a rounded position.
        if (fromUser)
        {
          // Reverses the thousandths mapping in long arithmetic, e.g. progress 250 of a 120,000 ms
          // video seeks to 30,000 ms.
          player.seekTo((int)((long)player.getDuration() * progress / 1000));
          show();
        }
      }
      
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}
      
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
    currentTime = ((TextView)bar.findViewById(Resources2.Id.time_current));
    endTime = ((TextView)bar.findViewById(Resources2.Id.time));
    loopButton = ((ImageButton)bar.findViewById(Resources2.Id.loop));
    loopButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Tracked here because PlayerControl offers no way to read looping back.
        looping = !looping;
        player.setLooping(looping);
        updateLoop();
        show();
      }
    });
    updateLoop();
    closeButton = ((ImageButton)bar.findViewById(Resources2.Id.close));
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        player.exit(0);
        bar.setVisibility(View.GONE);
      }
    });
    setExitButtonEnabled(exitButtonEnabled);
    anchor.addView(bar);
  }
  
  /**
   * Does nothing before setAnchorView.
   */
  public void show()
  {
    if (bar == null) {
      return;
    }
    bar.setVisibility(View.VISIBLE);
    updatePausePlay();
    // Removing before posting keeps only one refresh loop alive however often show() is called.
    handler.removeCallbacks(updateProgress);
    handler.post(updateProgress);
    // Outside full screen a pending hide is cancelled and none is set, so the bar stays visible.
    handler.removeCallbacks(hideBar);
    if (fullScreen) {
      handler.postDelayed(hideBar, HIDE_TIMEOUT);
    }
  }
  
  public void updatePausePlay()
  {
    if (pauseButton != null) {
      pauseButton.setImageResource(player.isPlaying() ? Resources2.Drawable2.ic_media_pause : Resources2.Drawable2.ic_media_play);
    }
  }
  
  /**
   * May be called before setAnchorView; the close button then takes it when the bar is made.
   */
  public void setExitButtonEnabled(boolean enabled)
  {
    exitButtonEnabled = enabled;
    if (closeButton != null) {
      closeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
  }
  
  /**
   * The bar has no save control, so there is nothing to enable.
   */
  public void setSaveButtonEnabled(boolean enabled) {}
  
  private void updateLoop()
  {
    // Full opacity marks looping on; 100 of 255 dims the button when off.
    loopButton.setAlpha(looping ? 255 : 100);
  }
  
  private String formatTime(int millis)
  {
    // Negative positions show as 00:00; minutes are not wrapped into hours, so 3,725,000 ms gives
    // "62:05".
    int seconds = millis < 0 ? 0 : millis / 1000;
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }
  
  /**
   * Positions and durations are in milliseconds, as formatTime reads them.
   */
  public static abstract interface PlayerControl
  {
    public abstract boolean canPause();
    
    public abstract boolean canSeekBackward();
    
    public abstract boolean canSeekForward();
    
    public abstract int getBufferPercentage();
    
    public abstract int getCurrentPosition();
    
    public abstract int getDuration();
    
    public abstract boolean isPlaying();
    
    public abstract void pause();
    
    public abstract void seekTo(int position);
    
    public abstract void start();
    
    public abstract void stop();
    
    public abstract void exit(int code);
    
    public abstract void setLooping(boolean looping);
  }
}
