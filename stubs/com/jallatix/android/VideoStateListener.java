// Stand-in for the jallatix SDK's VideoStateListener (absent): reports the video's starts and pauses.
package com.jallatix.android;

final class VideoStateListener {
  private final JallaTixActivity activity;

  VideoStateListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  void onPlay() {
    JallaTixActivity.reportVideoEvent(activity, "play");
  }

  void onPause() {
    JallaTixActivity.reportVideoEvent(activity, "pause");
  }
}
