// Stand-in for the jallatix SDK's DialogCancelListener (absent): cancelling the cancel dialog plays on from where
// Back paused.
package com.jallatix.android;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
  private final JallaTixActivity activity;

  DialogCancelListener(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog) {
    JallaTixActivity.clearDialogShowing(activity, false);
    JallaTixActivity.resumePlayback(activity, activity.seekTime);
  }
}
