// Stand-in for the jallatix SDK's PlaybackPreparedListener (absent): once the video is loaded, the window's
// loading indicators go.
package com.jallatix.android;

import android.media.MediaPlayer;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
  private final JallaTixActivity activity;

  PlaybackPreparedListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void onPrepared(MediaPlayer mp) {
    activity.setProgressBarIndeterminateVisibility(false);
    activity.setProgressBarVisibility(false);
  }
}
