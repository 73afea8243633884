/*
 * Robolectric tests drive JallaTixActivity in its web page mode ("web") and its video ad mode
 * ("vad"). Each test opens it through open(), which registers an AdViewInfo under id 7 whose
 * listener logs into told. The tests push menu, key, context menu and dialog input, then idle the
 * main looper, either directly or through await, so that posted work runs before the asserts. They
 * check page loading and navigation, saving an image from the context menu, the seconds-left
 * countdown, the stop report sent through MessageDispatcher, and that the playback position
 * survives continuing and recreation.
 */
package com.jallatix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.webkit.WebView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JallaTixActivityTest {
  /**
   * JUnit makes a new test instance for each test, so every test starts with an empty log; the
   * listener appends "shown" and "closed" in the order the activity calls it.
   */
  final List<String> told = new ArrayList<>();

  ActivityController<JallaTixActivity> open(String type) {
    AdViewInfo info = new AdViewInfo();
    info.listener = new AdViewInfo.Listener() {
      public void onAdActivityShown(AdViewInfo i) { told.add("shown"); }
      public void onAdActivityClosed(AdViewInfo i) { told.add("closed"); }
    };
    // The intent's adview_id extra carries this same key 7, and the video test checks that the
    // entry is gone from the static map after destroy.
    JallaTixActivity.adViewMap.put(7, info);
    Intent in = new Intent(RuntimeEnvironment.getApplication(), JallaTixActivity.class).putExtra("type", type)
        .putExtra("adview_id", 7).putExtra("lpg", "http://127.0.0.1/ad/v.mp4").putExtra("orientation", "2")
        .putExtra("adgroupid", "g").putExtra("token", "t");
    // setup() runs create, start and resume and makes the activity visible, so the tests start
    // with a live content view.
    return Robolectric.buildActivity(JallaTixActivity.class, in).setup();
  }

  static void await(java.util.function.BooleanSupplier done) throws Exception {
    // Polls at most 400 times with 25 ms sleeps, about 10 seconds, and returns quietly on timeout,
    // so each caller asserts on the result afterwards.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      // Idling runs whatever has been posted to the main looper meanwhile, such as a toast posted
      // once background work ends.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static void back(ActivityController<JallaTixActivity> c) {
    assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
  }

  static void click(int button) {
    // Acts on the dialog shown most recently, so the back dialog must already be open when this is
    // called.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void webPageHasMenuAndSavesPressedImage() throws Exception {
    JallaTixActivity a = open("web").get();
    WebView web = (WebView) shadowOf(a).getContentView();
    assertEquals("http://127.0.0.1/ad/v.mp4", shadowOf(web).getLastLoadedUrl());
    assertEquals(6, a.getRequestedOrientation());
    Menu menu = new RoboMenu(a);
    a.onCreateOptionsMenu(menu);
    assertNotNull(menu.getItem(2).getIcon());
    shadowOf(web).pushEntryToHistory("http://127.0.0.1/ad/1");
    shadowOf(web).pushEntryToHistory("http://127.0.0.1/ad/2");
    a.onOptionsItemSelected(menu.getItem(0));
    a.onOptionsItemSelected(menu.getItem(1));
    assertEquals("1 1", shadowOf(web).getGoBackInvocations() + " " + shadowOf(web).getGoForwardInvocations());

    // A hit of type 9 builds a context menu with no items; a hit of type 5 carrying a file URL
    // builds one titled with that URL whose first item saves the image.
    shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(9, null));
    ContextMenuBuilder m = new ContextMenuBuilder(a);
    web.createContextMenu(m);
    assertEquals(0, m.size());
    File img = File.createTempFile("adimg", ".png");
    Files.write(img.toPath(), new byte[] {1, 2, 3});
    shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(5, img.toURI().toString()));
    web.createContextMenu(m);
    assertEquals(img.toURI().toString(), m.getHeaderTitle());
    m.performItemAction(m.getItem(0), 0);
    // The save finishes asynchronously and ends with a toast, so the test waits for that toast
    // before reading the copied bytes.
    await(() -> ShadowToast.getLatestToast() != null);
    File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), img.getName());
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));

    a.onOptionsItemSelected(menu.getItem(2));
    assertTrue(a.isFinishing());
  }

  @Test public void videoShowsSecondsLeftAndBackAsksBeforeStopping() throws Exception {
    ActivityController<JallaTixActivity> c = open("vad");
    JallaTixActivity a = c.get();
    assertTrue(a.videoView.isPlaying());
    assertTrue(a.onOptionsItemSelected(new RoboMenuItem(0)) && a.onOptionsItemSelected(new RoboMenuItem(1)));
    // A duration of 30500 ms with the position at 12000 ms leaves 18500 ms, which the label shows
    // as 18 whole seconds.
    shadowOf(a.videoView).setDuration(30500);
    a.videoView.seekTo(12000);
    await(() -> a.timeTextView.getText().toString().equals("18"));
    assertEquals("18", a.timeTextView.getText().toString());

    back(c);
    assertFalse(a.videoView.isPlaying());
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    click(AlertDialog.BUTTON_POSITIVE);
    Bundle r = MessageDispatcher.getInstance().lastMessage.params;
    assertEquals(2009, MessageDispatcher.getInstance().lastType);
    // The report gives whole seconds: 12000 ms played becomes "12" and the 30500 ms length becomes
    // "30".
    assertEquals("stop 12 30 t g", r.getString("ve") + " " + r.getString("ct") + " " + r.getString("wt") + " "
        + r.getString("Token") + " " + r.getString("AdGroupID"));
    assertTrue(a.isFinishing());
    c.pause().stop().destroy();
    // Only after the full pause, stop and destroy teardown has the listener heard exactly shown
    // and then closed.
    assertEquals("[shown, closed]", told.toString());
    assertFalse(JallaTixActivity.adViewMap.containsKey(7));
  }

  @Test public void continueAndRotationKeepThePosition() throws Exception {
    ActivityController<JallaTixActivity> c = open("vad");
    c.get().videoView.seekTo(8000);
    back(c);
    click(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(c.get().videoView.isPlaying());
    assertEquals(8000, c.get().videoView.getCurrentPosition());
    // recreate() destroys and rebuilds the activity as a rotation would, and c.get() then returns
    // the new instance, which must resume playing at the same 8000 ms.
    c.recreate();
    assertTrue(c.get().videoView.isPlaying());
    assertEquals(8000, c.get().videoView.getCurrentPosition());
    c.pause().stop().destroy();
  }
}
