// Stand-in for the jallatix SDK's ProgressTask (absent): the timer task that has the seconds-left label
// updated on the activity's thread.
package com.jallatix.android;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {
  private final JallaTixActivity activity;

  // The byte is a constructor marker and carries nothing.
  ProgressTask(JallaTixActivity activity, byte unused) {
    this.activity = activity;
  }

  public void run() {
    activity.handler.post(activity.progressUpdater);
  }
}
