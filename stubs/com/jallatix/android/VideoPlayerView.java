// Stand-in for the jallatix SDK's VideoPlayerView (absent): a VideoView that tells its state listener when
// playback starts and pauses.
package com.jallatix.android;

import android.content.Context;
import android.widget.VideoView;

final class VideoPlayerView extends VideoView {
  private VideoStateListener stateListener;

  VideoPlayerView(Context context) {
    super(context);
  }

  void setStateListener(VideoStateListener listener) {
    this.stateListener = listener;
  }

  public void start() {
    super.start();
    if (stateListener != null) {
      stateListener.onPlay();
    }
  }

  public void pause() {
    super.pause();
    if (stateListener != null) {
      stateListener.onPause();
    }
  }
}
