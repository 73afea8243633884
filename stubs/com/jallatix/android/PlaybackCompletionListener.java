// Stand-in for the jallatix SDK's PlaybackCompletionListener (absent): a video played to its end is marked
// started, so Back no longer asks, and its completion is the last report.
package com.jallatix.android;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  private final JallaTixActivity activity;

  PlaybackCompletionListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void onCompletion(MediaPlayer mp) {
    JallaTixActivity.setPlaybackStarted(activity, true);
    JallaTixActivity.reportVideoEvent(activity, "complete");
    JallaTixActivity.reportSent = true;
  }
}
