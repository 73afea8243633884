// Stand-in for the jallatix SDK's PlaybackErrorListener (absent): a video that cannot play closes the activity,
// without the VideoView's error dialog.
package com.jallatix.android;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
  private final JallaTixActivity activity;

  PlaybackErrorListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  public boolean onError(MediaPlayer mp, int what, int extra) {
    activity.finish();
    return true;
  }
}
