// Stand-in for the jallatix SDK's ContinuePlaybackListener (absent): the cancel dialog's "continue" button
// plays on from where Back paused.
package com.jallatix.android;

import android.content.DialogInterface;

final class ContinuePlaybackListener implements DialogInterface.OnClickListener {
  private final JallaTixActivity activity;

  ContinuePlaybackListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    JallaTixActivity.clearDialogShowing(activity, false);
    JallaTixActivity.resumePlayback(activity, activity.seekTime);
  }
}
