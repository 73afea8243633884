// Stand-in for the jallatix SDK's WebPageView (absent): JallaTixActivity's web page mode, showing the
// landing page of the intent's "lpg" extra.
package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;

final class WebPageView extends BaseWebView {
  WebPageView(Activity activity, Intent intent) {
    super(activity);
    loadUrl(intent.getStringExtra("lpg"));
  }
}
