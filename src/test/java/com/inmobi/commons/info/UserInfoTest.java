/*
 * Checks that AppInfo reads the package name, label and version from the package manager, and that
 * UserInfo fills DeviceInfo from the activity's display.
 */
package com.inmobi.commons.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.inmobi.commons.internal.SdkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
  /**
   * Reads a private static String field of AppInfo by name through reflection.
   */
  static String app(String field) throws Exception {
    java.lang.reflect.Field f = AppInfo.class.getDeclaredField(field);
    f.setAccessible(true);
    return (String) f.get(null);
  }

  @Test public void appInfoFillsFromThePackageManager() throws Exception {
    Application a = RuntimeEnvironment.getApplication();
    SdkUtil.setContext(a);
    AppInfo.fill();
    assertEquals("com.eltavo.audiobooks", app("packageName"));
    assertEquals(a.getApplicationInfo().loadLabel(a.getPackageManager()).toString(), app("appLabel"));
    assertEquals("1.0", app("versionName"));
    PackageInfo p = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
    // With an empty version name, fill falls back to the version code written as a string.
    p.versionName = "";
    p.versionCode = 7;
    AppInfo.fill();
    assertEquals("7", app("versionName"));
  }

  /**
   * 360 by 640 dp at xhdpi gives density 2.0, and the resolution is reported in dp, not pixels.
   */
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  @Test public void updateUserInfoWorksOutTheScreenInDp() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    SdkUtil.setContext(activity);
    UserInfo.getInstance().setActivity(activity);
    UserInfo.getInstance().updateUserInfo();
    assertEquals("2.0", DeviceInfo.screenDensity);
    assertEquals("360x640", DeviceInfo.screenResolution);
    assertEquals(SdkUtil.getNetworkType(activity), DeviceInfo.networkType);
    assertFalse(LocationInfo.validLocation);
  }
}
