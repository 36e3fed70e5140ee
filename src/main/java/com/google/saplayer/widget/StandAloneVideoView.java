/*
 * A LinearLayout that plays a local file or a stream through a MediaPlayer drawn onto a
 * SurfaceView, with a MediaController for transport controls. inflateView must run first: it
 * builds the layout, player, controller and progress bar. Next, setVideoPath or setVideoStreamPath
 * configures the player and starts asynchronous preparation. onPrepared then sizes the surface,
 * wires the controller to the player through controlListener, starts playback and hides the
 * progress bar. Surface destruction, errors and the controller's stop and exit all release the
 * player and set mediaPlayer to null. Later set calls create a fresh player and attach it to the
 * surface if surfaceAlive is still set.
 */
package com.google.saplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.saplayer.Resources2;

import java.io.IOException;

public class StandAloneVideoView extends LinearLayout
{
  private SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;
  private MediaPlayer mediaPlayer;
  private MediaController mediaController;
  private Context context;
  private ProgressBar progressBar;
  private PlaybackCallback playbackCallback;
  private int videoWidth = 0;
  private int videoHeight = 0;
  private boolean fullScreen = false;
  private boolean surfaceAlive = false;
  
  /**
   * Ties the player's display to the surface's lifetime; surfaceAlive lets a player created later
   * find out whether the surface already exists.
   */
  SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
  {
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
      surfaceAlive = true;
      if (mediaPlayer != null) {
        // The player built in inflateView exists before the surface, so it gets its display here.
        mediaPlayer.setDisplay(holder);
      }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
      surfaceAlive = false;
      // With surfaceView null, onPrepared skips resizing. Once the player is released,
      // controlListener calls do nothing because of their null checks.
      surfaceView = null;
      releasePlayer(true);
    }
  };
  private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
  {
    @Override
    public boolean onError(MediaPlayer player, int what, int extra)
    {
      // A player in the error state cannot be stopped; reset and release take it from there.
      releasePlayer(true);
      Toast.makeText(context, "Player cannot play intput video", Toast.LENGTH_LONG).show();
      if (playbackCallback != null) {
        playbackCallback.onFinished();
      }
      // Returning true marks the error as handled, so MediaPlayer does not also call the
      // completion listener.
      return true;
    }
  };
  private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
  {
    @Override
    public void onCompletion(MediaPlayer player)
    {
      if (mediaController != null) {
        mediaController.show();
      }
    }
  };
  private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
  {
    @Override
    public void onPrepared(MediaPlayer player)
    {
      // fit the surface into the screen, keeping the video's aspect ratio
      if ((!fullScreen) && (surfaceView != null))
      {
        float aspectRatio = (float) player.getVideoWidth() / player.getVideoHeight();
        // context is cast to Activity, so inflateView needs an Activity context. Example: a
        // 1280x720 video on a 1080x1920 display has ratio 1.78 > 0.56, giving 1080x607. A 720x1280
        // video on a 1920x1080 display takes the else branch, giving 607x1080.
        int displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        int displayHeight =  ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        if (aspectRatio > (float) displayWidth / displayHeight)
        {
          params.width = displayWidth;
          params.height = ((int)(displayWidth / aspectRatio));
        }
        else
        {
          params.width = ((int)(aspectRatio * displayHeight));
          params.height = displayHeight;
        }
        surfaceView.setLayoutParams(params);
      }
      // The controller is wired only after preparation, so its controls act on a prepared player.
      mediaController.setMediaPlayer(controlListener);
      mediaController.setAnchorView((FrameLayout)findViewById(Resources2.Id.videoSurfaceContainer), fullScreen);
      mediaPlayer.start();
      mediaController.show();
      progressBar.setVisibility(View.GONE);
      // Read only at this point, so setEnableSaveButton must be called before preparation finishes
      // to affect this playback.
      if (saveButtonEnabled) {
        mediaController.setSaveButtonEnabled(true);
      }
    }
  };
  /**
   * Bridges controller actions to the current player. Each method checks mediaPlayer for null
   * because the player can be released at any time.
   */
  private MediaController.PlayerControl controlListener = new MediaController.PlayerControl()
  {
    @Override
    public boolean canPause()
    {
      return true;
    }
    
    @Override
    public boolean canSeekBackward()
    {
      return true;
    }
    
    @Override
    public boolean canSeekForward()
    {
      return true;
    }
    
    @Override
    public int getBufferPercentage()
    {
      // Always reports nothing buffered.
      return 0;
    }
    
    @Override
    public int getCurrentPosition()
    {
      return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
    
    @Override
    public int getDuration()
    {
      // Reports -1 when there is no player.
      return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }
    
    @Override
    public boolean isPlaying()
    {
      return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }
    
    @Override
    public void pause()
    {
      if (mediaPlayer != null) {
        mediaPlayer.pause();
      } else {
        Log.e("standaloneplayer", "pause|mMediaPlayer null");
      }
    }
    
    @Override
    public void seekTo(int position)
    {
      if (mediaPlayer != null) {
        mediaPlayer.seekTo(position);
      }
    }
    
    @Override
    public void start()
    {
      if (mediaPlayer != null) {
        mediaPlayer.start();
      } else {
        Log.e("standaloneplayer", "start|mMediaPlayer null");
      }
    }
    
    @Override
    public void stop()
    {
      if (mediaPlayer != null)
      {
        mediaPlayer.stop();
        // onFinished fires only if a player was present to stop.
        releasePlayer(true);
        if (playbackCallback != null) {
          playbackCallback.onFinished();
        }
      }
    }
    
    @Override
    public void exit(int code)
    {
      if (mediaPlayer != null)
      {
        mediaPlayer.stop();
        releasePlayer(true);
        if (playbackCallback != null) {
          // The code argument is not used, and the callback always receives an empty message.
          playbackCallback.onExit("");
        }
      }
    }
    
    @Override
    public void setLooping(boolean looping)
    {
      if (mediaPlayer != null) {
        mediaPlayer.setLooping(looping);
      }
    }
  };
  private boolean saveButtonEnabled = false;
  
  public StandAloneVideoView(Context context)
  {
    super(context);
  }
  
  public StandAloneVideoView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * Must run before setVideoPath or setVideoStreamPath, because it sets the context, controller
   * and progress bar that they and onPrepared use. A layout and player set up before are
   * replaced.
   */
  public View inflateView(Context context, boolean fullScreen)
  {
    removeAllViews();
    // Releases any player from an earlier inflate before a new one replaces it.
    releasePlayer(true);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View view = inflater.inflate(Resources2.Layout.standalone_videoview, this);
    surfaceView = ((SurfaceView)view.findViewById(Resources2.Id.videoSurface));
    if (fullScreen)
    {
      this.fullScreen = fullScreen;
      // Full-screen mode uses a square surface whose side comes from computeWidth.
      int size = computeWidth(context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
      surfaceView.setLayoutParams(params);
    }
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(surfaceCallback);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // Created before any surface exists; surfaceCreated attaches the display later.
    mediaPlayer = new MediaPlayer();
    mediaController = new MediaController(context);
    this.context = context;
    progressBar = ((ProgressBar)view.findViewById(Resources2.Id.progressBar1));
    Log.e("standaloneplayer", "" + view);
    return view;
  }
  
  /**
   * Calls reset before release. Setting the field to null makes the null checks throughout treat
   * the player as gone, so repeated calls do nothing.
   */
  private void releasePlayer(boolean unused)
  {
    if (mediaPlayer != null)
    {
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }
  
  private int computeWidth(Context context)
  {
    // videoWidth is set only by setVideoSize; otherwise the size comes from the display.
    if (videoWidth > 0) {
      return videoWidth;
    }
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int heightPixels = metrics.heightPixels;
    int widthPixels = metrics.widthPixels;
    Log.e("standaloneplayer", widthPixels + ":" + heightPixels);
    // On a landscape 1920x1080 display the side becomes 1080 - 48 = 1032. On a portrait 1080x1920
    // display it stays 1080.
    if (widthPixels >= heightPixels) {
      widthPixels = heightPixels - 48;
    }
    return widthPixels;
  }
  
  private void setVideoSize(Context context, int width, int height)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int heightPixels = metrics.heightPixels;
    int widthPixels = metrics.widthPixels;
    // Neither dimension falls below the display's. For example, 0x0 on a 1080x1920 display gives
    // 1080x1920, which is how setFullScreenSize fills the display.
    videoWidth = (width < widthPixels ? widthPixels : width);
    videoHeight = (height < heightPixels ? heightPixels : height);
    if (surfaceView != null)
    {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoWidth, videoHeight);
      surfaceView.setLayoutParams(params);
    }
  }
  
  @Deprecated
  private void setFullScreenSize(Context context)
  {
    setVideoSize(context, 0, 0);
  }
  
  public void pause()
  {
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
    if (mediaController != null) {
      // Refreshes the controller's play/pause button to match the paused player.
      mediaController.updatePausePlay();
    }
  }
  
  public void setExitButtonEnable(boolean enabled)
  {
    if (mediaController != null) {
      mediaController.setExitButtonEnabled(enabled);
    }
  }
  
  public void setVideoPath(String path)
  {
    try
    {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
        // A surface that is still there sends no new surfaceCreated, so the new player joins it here.
        if (surfaceAlive) {
          mediaPlayer.setDisplay(surfaceHolder);
        }
      }
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(context, Uri.parse("file://" + path));
      mediaPlayer.setOnPreparedListener(preparedListener);
      mediaPlayer.setOnCompletionListener(completionListener);
      mediaPlayer.setOnErrorListener(errorListener);
      // Looping is turned on for each new source; the controller's setLooping can change it
      // afterwards.
      mediaPlayer.setLooping(true);
      // Returns right away, and preparedListener starts playback later. The exceptions below are
      // only printed, so the caller gets no sign that setup failed.
      mediaPlayer.prepareAsync();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public void setVideoStreamPath(String path)
  {
    try
    {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
        // A surface that is still there sends no new surfaceCreated, so the new player joins it here.
        if (surfaceAlive) {
          mediaPlayer.setDisplay(surfaceHolder);
        }
      }
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // Used as given, so the string must already be a complete URI.
      mediaPlayer.setDataSource(context, Uri.parse(path));
      mediaPlayer.setOnPreparedListener(preparedListener);
      mediaPlayer.setOnCompletionListener(completionListener);
      mediaPlayer.setOnErrorListener(errorListener);
      mediaPlayer.setLooping(true);
      mediaPlayer.prepareAsync();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Any touch shows the controller. Returning false means the view does not consume the gesture,
    // so the rest of that gesture is not delivered to this view.
    mediaController.show();
    return false;
  }
  
  public void setEnableSaveButton(boolean enabled)
  {
    saveButtonEnabled = enabled;
  }
  
  public void setCallbackAction(PlaybackCallback callback)
  {
    playbackCallback = callback;
  }
  
  /**
   * Told of the end of playback: onFinished after a player error or a controller stop, and onExit
   * with an empty message after a controller exit.
   */
  public static abstract interface PlaybackCallback
  {
    public abstract void onFinished();
    
    public abstract void onExit(String message);
  }
}
