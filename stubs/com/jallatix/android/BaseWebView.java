// Stand-in for the jallatix SDK's BaseWebView (absent): a WebView with JavaScript that opens links in itself.
package com.jallatix.android;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaseWebView extends WebView {
  BaseWebView(Context context) {
    super(context);
    getSettings().setJavaScriptEnabled(true);
    setWebViewClient(new WebViewClient());
  }
}
