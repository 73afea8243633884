// Stand-in for the jallatix SDK's ad view record (AdViewInfo, absent): what adview_id names in
// JallaTixActivity.adViewMap, with the listener told when the activity is shown and closed.
package com.jallatix.android;

public class AdViewInfo {
  public Listener listener;

  public interface Listener {
    void onAdActivityShown(AdViewInfo info);

    void onAdActivityClosed(AdViewInfo info);
  }
}
