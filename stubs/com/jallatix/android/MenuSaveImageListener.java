// Stand-in for the jallatix SDK's MenuSaveImageListener (absent): the "save image" item downloads the pressed
// image into the Pictures folder, off the main thread, and tells the user where it went.
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixrilix.android.ads.f.DiskWriter;

import java.io.File;
import java.net.URL;

final class MenuSaveImageListener implements MenuItem.OnMenuItemClickListener {
  private final Activity activity;
  private final Context context;
  private final String url;

  MenuSaveImageListener(Activity activity, Context context, String url) {
    this.activity = activity;
    this.context = context;
    this.url = url;
  }

  public boolean onMenuItemClick(MenuItem item) {
    new Thread() {
      public void run() {
        String message;
        try {
          File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
          dir.mkdirs();
          message = "图片已保存到" + DiskWriter.writeStream(new URL(url).openStream(), new File(dir, url.substring(url.lastIndexOf('/') + 1)));
        } catch (Exception e) {
          message = "图片保存失败";
        }
        final String text = message;
        activity.runOnUiThread(new Runnable() {
          public void run() {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
          }
        });
      }
    }.start();
    return true;
  }
}
