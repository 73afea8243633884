/*
 * Full-screen ad activity that shows a video or a web page, chosen by the "type" extra. For "vad"
 * it places a VideoPlayerView and a time TextView in a black RelativeLayout and plays the "lpg"
 * path. A Timer task then runs every 100 ms after a 500 ms delay. Any other type shows a
 * WebPageView with a FullscreenChromeClient and a context menu. The static adViewMap links the
 * "adview_id" extra to an AdViewInfo whose listener is told when the activity is shown and closed.
 * Back, pause, resume and saved state keep seekTime and dialogShowing in step across
 * interruptions.
 */
package com.jallatix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public final class JallaTixActivity extends Activity {
  /**
   * Lookups box adViewId to an Integer, so entries are found only under Integer keys. The entry is
   * read in onCreate and removed in onDestroy.
   */
  final static ConcurrentHashMap adViewMap = new ConcurrentHashMap(4);
  protected static final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  /**
   * Static, so the flag is shared by every instance. releaseResources resets it together with
   * reportSent.
   */
  private static boolean videoStarted = false;
  /**
   * Once true, reportVideoEvent sends nothing until releaseResources clears it.
   */
  static boolean reportSent = false;
  static boolean configChanged = false;
  private static int timeTextSize = 16;
  private FullscreenChromeClient chromeClient;
  private Dialog confirmDialog;
  private int adViewId;
  private BaseWebView webView;

  String token;
  VideoPlayerView videoView;
  TextView timeTextView = null;

  String customData;
  String adId;
  String adGroupId;
  String publisherId;

  private String landingPage = "";
  /**
   * Set once in onCreate from the video duration, in whole seconds.
   */
  private int remainingSeconds = 0;

  boolean playbackStarted = false;
  /**
   * Playback position in milliseconds. It is saved on back press, pause and state saving, and
   * restored in onCreate and onResume.
   */
  int seekTime = 0;
  /**
   * True while the cancel-playback dialog is up or about to be. onCreateDialog builds the dialog
   * only when this is set.
   */
  boolean dialogShowing = false;
  Timer progressTimer = null;
  final Handler handler = new Handler();
  final Runnable progressUpdater = new ProgressUpdater(this);
  private RelativeLayout rootLayout;

  /**
   * seekTo takes milliseconds, so position is passed straight from a saved seekTime.
   */
  static void resumePlayback(JallaTixActivity activity, int position) {
    activity.videoView.seekTo(position);
    activity.videoView.requestFocus();
    activity.videoView.start();
  }

  // Reports a video event with the current position and the total duration in seconds.
  static void reportVideoEvent(JallaTixActivity activity, String event) {
    // Nothing is sent once reportSent is set, or when the duration truncates to 0 seconds. For
    // example, 900 ms gives 0.
    if (!reportSent) {
      int duration = activity.videoView.getDuration() / 1000;
      if (duration != 0) {
        AdMessage report = new AdMessage();
        report.params.putString("AdGroupID", activity.adGroupId);
        report.params.putString("AdID", activity.adId);
        report.params.putString("Token", activity.token);
        if (activity.customData != null) {
          report.params.putString("CustomData", activity.customData);
        }
        report.params.putString("ve", event);
        // ct and wt are whole seconds. At 12,500 ms into a 30,000 ms video, ct is 12 and wt is 30.
        report.params.putString("ct", String.valueOf(activity.videoView.getCurrentPosition() / 1000));
        report.params.putString("wt", String.valueOf(duration));
        report.params.putString("pid", activity.publisherId);
        MessageDispatcher.getInstance().dispatch(2009, report);
        // This second message is filled in but never dispatched.
        AdMessage eventMessage = new AdMessage();
        eventMessage.params.putString("EventType", String.valueOf(2));
        eventMessage.params.putString("Token", activity.token);
        eventMessage.params.putString("AdID", activity.adId);
        eventMessage.params.putString("AdGroupID", activity.adGroupId);
        eventMessage.params.putString("Tag", "");
        if (activity.customData != null) {
          eventMessage.params.putString("CustomData", activity.customData);
        }
        eventMessage.params.putString("PublisherID", activity.publisherId);
      }
    }
  }

  /**
   * Sets playbackStarted to true whatever started is, and always returns true.
   */
  static boolean setPlaybackStarted(JallaTixActivity activity, boolean started) {
    activity.playbackStarted = true;
    return true;
  }

  /**
   * Clears dialogShowing regardless of the argument and always returns false.
   */
  static boolean clearDialogShowing(JallaTixActivity activity, boolean showing) {
    activity.dialogShowing = false;
    return false;
  }

  /**
   * Clears the static configChanged flag regardless of the argument and always returns false.
   */
  static boolean clearConfigChanged(boolean changed) {
    configChanged = false;
    return false;
  }

  /**
   * Truncates the milliseconds left to seconds: 30,000 ms total at 12,500 ms gives 17. It returns
   * 0 when there is no videoView or the position is past the duration.
   */
  static int getRemainingSeconds(JallaTixActivity activity) {
    int remaining = 0;
    if (activity.videoView != null) {
      int seconds = (activity.videoView.getDuration() - activity.videoView.getCurrentPosition()) / 1000;
      if (seconds >= 0) {
        remaining = seconds;
      }
    }
    return remaining;
  }

  /**
   * Cancels the timer and drops the video view, time view and root layout, nulling each so a
   * second call skips them. Any exception is swallowed and stops the remaining steps.
   */
  protected final void releaseResources() {
    try {
      if (progressTimer != null) {
        progressTimer.cancel();
        progressTimer = null;
      }

      if (this.videoView != null) {
        this.videoView.destroyDrawingCache();
        // Unhooking the state listener keeps the released view from calling back into this
        // activity.
        videoView.setStateListener(null);
        this.videoView = null;
      }

      if (this.timeTextView != null) {
        this.timeTextView.destroyDrawingCache();
        this.timeTextView = null;
      }

      videoStarted = false;
      reportSent = false;
      if (rootLayout != null) {
        rootLayout.removeAllViews();
        rootLayout = null;
      }
    } catch (Exception e) {
    }
  }

  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only records the change in the static flag, which clearConfigChanged resets.
    configChanged = true;
  }

  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

    requestWindowFeature(Window.FEATURE_PROGRESS);

    setProgressBarIndeterminateVisibility(true);
    setProgressBarVisibility(true);

    // The hardware-acceleration flag is requested only on API 11 and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    Intent intent = getIntent();
    String type = intent.getStringExtra("type");
    // Defaults to 0 when the extra is missing, and the map lookup uses that id.
    this.adViewId = intent.getIntExtra("adview_id", 0);

    // A missing entry or listener just skips the shown callback.
    AdViewInfo adViewInfo = (AdViewInfo)adViewMap.get(this.adViewId);
    if ((adViewInfo != null) && (adViewInfo.listener != null)) {
      adViewInfo.listener.onAdActivityShown(adViewInfo);
    }
    int orientation;
    if (intent.hasExtra("orientation")) {
      // The extra is a numeric string. 1 requests sensor portrait, 2 sensor landscape, and anything
      // else unspecified. A non-numeric value throws NumberFormatException.
      switch (Integer.parseInt(intent.getStringExtra("orientation"))) {
      case 1:
        orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        break;
      case 2:
        orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        break;
      default:
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        break;
      }

      setRequestedOrientation(orientation);
    }

    // The "type" extra is required. Without it type is null and this call throws a
    // NullPointerException.
    if (type.equals("vad"))
    {
      // After recreation, restores the position and dialog state written by onSaveInstanceState.
      if (savedInstanceState != null) {
        this.seekTime = savedInstanceState.getInt("seek_time");
        this.dialogShowing = savedInstanceState.getBoolean("dialog_showing");
      }
      rootLayout = new RelativeLayout(this);
      rootLayout.setLayoutParams(matchParentParams);

      setContentView(rootLayout);
      videoStarted = false;
      this.landingPage = intent.getStringExtra("lpg");
      this.publisherId = intent.getStringExtra("pid");
      this.adId = intent.getStringExtra("adid");
      this.adGroupId = intent.getStringExtra("adgroupid");
      this.token = intent.getStringExtra("token");

      if (intent.hasExtra("customdata")) {
        this.customData = intent.getStringExtra("customdata");
      }
      rootLayout.removeAllViews();
      rootLayout.setBackgroundColor(Color.BLACK);
      // Both fields start null in a new instance, so the views are always built here on create.
      if ((this.videoView == null) && (this.timeTextView == null)) {
          this.videoView = new VideoPlayerView(this);

          videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
          videoView.setMediaController(new MediaController(this));

          videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

          videoView.setOnErrorListener(new PlaybackErrorListener(this));

          videoView.setStateListener(new VideoStateListener(this));

          videoView.setVideoPath(this.landingPage);
          RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
          this.videoView.setLayoutParams(videoLayoutParams);
          this.remainingSeconds = (this.videoView.getDuration() / 1000);

          timeTextView = new TextView(this);
          this.timeTextView.setTextSize(timeTextSize);
          this.timeTextView.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
          RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          this.timeTextView.setLayoutParams(timeLayoutParams);
        }

      videoView.requestFocus();
      // With the dialog up before recreation, the position is restored and playback waits for the
      // user's choice. Otherwise playback restarts from 0 and ignores any restored seekTime.
      if (this.dialogShowing)
      {
        videoView.seekTo(this.seekTime);
      } else {
        videoView.seekTo(0);
        videoView.start();
      }
      // The earlier timer is cancelled so only one progress task runs at a time.
      if (progressTimer != null) {
          progressTimer.cancel();
      }
      this.progressTimer = new Timer();

      this.progressTimer.schedule(new ProgressTask(this, (byte)0), 500L, 100L);

      // The time text is added after the video, so it draws on top of it along the bottom edge.
      rootLayout.addView(this.videoView);
      rootLayout.addView(this.timeTextView);
    }
    else {
      // Any type other than "vad" shows the web page. The chrome client's full-screen custom view
      // is hidden again by onKeyDown and onPause.
      this.webView = new WebPageView(this, intent);

      this.chromeClient = new FullscreenChromeClient(this);

      webView.setWebChromeClient(chromeClient);

      registerForContextMenu(this.webView);

      setContentView(this.webView);
    }
  }

  /**
   * Only long presses on a WebView get a menu. Unknown and edit-text hits get nothing. Images get
   * a save-image item titled with the image address.
   */
  public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    if ((v instanceof WebView)) {
      WebView.HitTestResult hitTestResult = ((WebView)v).getHitTestResult();

      if (hitTestResult != null) {
        int hitType = hitTestResult.getType();
        if ((hitType == WebView.HitTestResult.UNKNOWN_TYPE) || (hitType == WebView.HitTestResult.EDIT_TEXT_TYPE)) {
          return;
        }
        String extra = hitTestResult.getExtra();
        if (hitType == WebView.HitTestResult.IMAGE_TYPE) {
          menu.setHeaderTitle(extra);
          menu.add(0, 0, 0, "保存图片").setOnMenuItemClickListener(new MenuSaveImageListener(this, this, extra));
        }
        // Hit types other than images get no item of their own, only whatever the superclass adds.
        super.onCreateContextMenu(menu, v, menuInfo);
      }
    }
  }

  /**
   * Returns the previous dialog, possibly null, unless dialogShowing is set. Id 0 then builds,
   * shows and returns the cancel-playback dialog. Any other id falls into case 1, clears the field
   * and returns null.
   */
  protected final Dialog onCreateDialog(int id) {
    if (!this.dialogShowing) {
      return this.confirmDialog;
    }

    switch (id) {
    case 0:
      this.confirmDialog = new AlertDialog.Builder(this).setTitle("取消播放?").setMessage("视频未播放完毕,是否要取消播放视频?").setNegativeButton("继续播放", new ContinuePlaybackListener(this)).setPositiveButton("不再播放", new StopPlaybackListener(this)).create();

      this.confirmDialog.setOnCancelListener(new DialogCancelListener(this));
      this.confirmDialog.show();
      this.dialogShowing = true;
      break;
    default:
    case 1:
      this.confirmDialog = null;
    }

    return this.confirmDialog;
  }

  /**
   * Adds back, forward and close items with ids 0 to 2 and icons loaded from assets. An
   * IOException stops at the failing item and keeps the earlier ones, and the menu is still
   * created.
   */
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    try
    {
      AssetManager assetManager = getAssets();
      menu.add(0, 0, 0, "后退").setIcon(Drawable.createFromStream(assetManager.open("jallatix/back.png"), null));
      menu.add(0, 1, 0, "前进").setIcon(Drawable.createFromStream(assetManager.open("jallatix/foward.png"), null));
      menu.add(0, 2, 0, "关闭").setIcon(Drawable.createFromStream(assetManager.open("jallatix/close.png"), null));
    }
    catch (IOException e)
    {
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Releases views and timer first, then notifies the AdViewInfo listener and removes the map
   * entry, so a later lookup of this id finds nothing.
   */
  protected final void onDestroy() {
    releaseResources();
    AdViewInfo adViewInfo = (AdViewInfo)adViewMap.get(this.adViewId);
    if (adViewInfo != null) {
      if (adViewInfo.listener != null) {
        adViewInfo.listener.onAdActivityClosed(adViewInfo);
      }
      adViewMap.remove(this.adViewId);
    }
    super.onDestroy();
  }

  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // A full-screen web custom view is left first. For video, a started and playing
    // video stops and the activity finishes. A video not yet started pauses and asks for
    // confirmation.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if ((chromeClient != null) && (chromeClient.isCustomViewShowing())) {
        chromeClient.onHideCustomView();
        return true;
      }
      if (videoView != null) {
        // A started video that is no longer playing, for example after completion, falls through
        // to the default back handling.
        if (playbackStarted) {
          if (videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView.clearFocus();
            if (progressTimer != null) {
              progressTimer.cancel();
            }
            finish();
            return true;
          }
        } else {
          // The position is saved before pausing so onResume or a later resume can seek back to
          // it.
          this.seekTime = videoView.getCurrentPosition();
          videoView.pause();
          this.dialogShowing = true;
          showDialog(0);
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Ids match onCreateOptionsMenu. In video mode webView is null, so back and forward only consume
   * the event.
   */
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
    case 0:
      if (this.webView != null) this.webView.goBack();
      return true;
    case 1:
      if (this.webView != null) this.webView.goForward();
      return true;
    case 2:
      finish();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  protected final void onPause()
  {
    super.onPause();
    // Only a playing video updates seekTime, and a paused one keeps the position saved earlier.
    if (videoView != null) {
      if (videoView.isPlaying()) {
        this.seekTime = videoView.getCurrentPosition();
        videoView.pause();
      }
    }

    if ((chromeClient != null) && (chromeClient.isCustomViewShowing()))
      chromeClient.onHideCustomView();
  }

  protected final void onResume()
  {
    super.onResume();
    // A seekTime of 0 skips restoring. Playback restarts unless the confirm dialog exists and is
    // on screen while dialogShowing is set.
    if ((videoView != null) && 
      (this.seekTime > 0)) {
      videoView.seekTo(this.seekTime);
      if ((!this.dialogShowing) || (this.confirmDialog == null) || (!this.confirmDialog.isShowing()))
        videoView.start();
    }
  }

  protected final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // State is saved only in video mode, and a playing video is paused after its position is
    // recorded.
    if (videoView != null) {
      this.seekTime = videoView.getCurrentPosition();
      outState.putBoolean("dialog_showing", this.dialogShowing);
      outState.putInt("seek_time", this.seekTime);

      if (videoView.isPlaying())
        videoView.pause();
    }
  }
}
