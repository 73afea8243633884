// Stand-in for the jallatix SDK's FullscreenChromeClient (absent): moves the window's progress bars as the page
// loads, and shows a page's full-screen custom view (such as a video) over the activity until it is hidden.
package com.jallatix.android;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FullscreenChromeClient extends WebChromeClient {
  private final JallaTixActivity activity;
  private View customView;
  private CustomViewCallback callback;

  FullscreenChromeClient(JallaTixActivity activity) {
    this.activity = activity;
  }

  public void onProgressChanged(WebView view, int progress) {
    // The window's progress runs from 0 to 10000.
    activity.setProgress(progress * 100);
    activity.setProgressBarIndeterminateVisibility(progress < 100);
  }

  public void onShowCustomView(View view, CustomViewCallback callback) {
    this.customView = view;
    this.callback = callback;
    ((ViewGroup) activity.getWindow().getDecorView()).addView(view, JallaTixActivity.matchParentParams);
  }

  public void onHideCustomView() {
    if (customView != null) {
      ((ViewGroup) customView.getParent()).removeView(customView);
      customView = null;
      callback.onCustomViewHidden();
    }
  }

  boolean isCustomViewShowing() {
    return customView != null;
  }
}
