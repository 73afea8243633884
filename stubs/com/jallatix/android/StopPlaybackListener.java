// Stand-in for the jallatix SDK's StopPlaybackListener (absent): the cancel dialog's "stop" button reports where
// the video was left, stops it and closes the activity.
package com.jallatix.android;

import android.content.DialogInterface;

final class StopPlaybackListener implements DialogInterface.OnClickListener {
  private final JallaTixActivity activity;

  StopPlaybackListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    JallaTixActivity.clearDialogShowing(activity, false);
    JallaTixActivity.reportVideoEvent(activity, "stop");
    JallaTixActivity.reportSent = true;
    activity.videoView.stopPlayback();
    activity.finish();
  }
}
