// Stand-in for the jallatix SDK's ProgressUpdater (absent): shows the whole seconds left in the time label.
package com.jallatix.android;

final class ProgressUpdater implements Runnable {
  private final JallaTixActivity activity;

  ProgressUpdater(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // The label is gone once the activity has released its resources.
    if (activity.timeTextView != null) {
      activity.timeTextView.setText(String.valueOf(JallaTixActivity.getRemainingSeconds(activity)));
    }
  }
}
