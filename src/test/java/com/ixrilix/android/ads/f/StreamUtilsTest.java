/*
 * Covers StreamUtils' key codecs and date check, its asset and disk helpers, the operator code,
 * the mraid page it builds, and AdLog's buffering. The codec tests run random data with sizes on
 * both sides of the ten-byte key. They show that encoding adds exactly the key and that each
 * decoder refuses input with no payload. The disk tests use refused() to require an IOException
 * for empty or null input and check that no file is left behind.
 */
package com.ixrilix.android.ads.f;

import static org.junit.Assert.*;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixrilix.android.ads.AdSdkSettings;
import com.ixrilix.android.ads.b.AdContent;

import java.io.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StreamUtilsTest {
  final Context ctx = RuntimeEnvironment.getApplication();

  @Test public void keyCodecsRoundTripAndRefuseBadInput() {
    // Sizes straddle ten, so payloads shorter than, equal to and longer than the key are all
    // tried. Seeding Random with n keeps the data the same on every run.
    for (int n : new int[] {1, 9, 10, 11, 25, 100}) {
      byte[] data = new byte[n];
      new Random(n).nextBytes(data);
      byte[] cipher = StreamUtils.encodeWithRandomKey(data.clone());
      // The output is ten bytes longer because the random key is stored with the data.
      assertEquals(n + 10, cipher.length);
      assertArrayEquals(data, StreamUtils.decodeWithKey(cipher, 10));
      // readAndDecodeBytes reads the same layout with an 8-byte key.
      assertArrayEquals(StreamUtils.decodeWithKey(cipher, 8), StreamUtils.readAndDecodeBytes(new ByteArrayInputStream(cipher)));
    }
    assertNull(StreamUtils.encodeWithRandomKey(null));
    assertNull(StreamUtils.decodeWithKey(new byte[0], 10));
    // Exactly ten bytes is a key with no payload, so decoding gives null.
    assertNull(StreamUtils.decodeWithKey(new byte[10], 10));
    assertNull(StreamUtils.decodeWithEmbeddedKey(new byte[8]));
    assertNull(StreamUtils.readAndDecodeBytes(null));
  }

  @Test public void expiryDates() {
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
    // Timestamps use the yyyyMMddHHmmss format. The current time with extra trailing digits is not
    // expired, one eight days old is, and strings too short or not dates count as expired.
    assertFalse(StreamUtils.isCachedFileTimeout(f.format(new Date()) + "123"));
    assertTrue(StreamUtils.isCachedFileTimeout(f.format(new Date(System.currentTimeMillis() - 8 * 86400000L))));
    assertTrue(StreamUtils.isCachedFileTimeout("2024"));
    assertTrue(StreamUtils.isCachedFileTimeout("not-a-date-at-all"));
  }

  interface Io { Object run() throws IOException; }

  /**
   * Passes only if the action throws IOException, and returning normally fails the test.
   */
  static void refused(Io io) {
    try {
      io.run();
      fail();
    } catch (IOException expected) {
    }
  }

  @Test public void assetBitmapAndDiskHelpers() throws Exception {
    assertNull(StreamUtils.openAsset(ctx, "jallatix/none.png"));
    assertTrue(StreamUtils.loadAssetBitmap(ctx, "jallatix/back.png").getWidth() > 0);
    byte[] big = new byte[2500];
    new Random(2).nextBytes(big);
    File out = new File(ctx.getCacheDir(), "w.bin"), none = new File(ctx.getCacheDir(), "none.bin");
    // writeStream returns the written file's absolute path, and the 2500 random bytes read back
    // unchanged.
    assertEquals(out.getAbsolutePath(), DiskWriter.writeStream(new ByteArrayInputStream(big), out));
    assertArrayEquals(big, Files.readAllBytes(out.toPath()));
    refused(() -> DiskWriter.writeStream(null, none));
    refused(() -> DiskWriter.writeBytes(new byte[0], none));
    refused(() -> DiskWriter.writeString("", none));
    // None of the refused writes left a file.
    assertFalse(none.exists());
  }

  @Test public void mncOfASixDigitOperator() {
    Shadows.shadowOf(ctx.getSystemService(TelephonyManager.class)).setNetworkOperator("310260");
    // Of the six-digit operator 310260, the first three digits are the country code, and the
    // remaining three, 260, are returned.
    assertEquals("260", StreamUtils.getMnc(ctx));
  }

  @Test public void mraidInjection() throws Exception {
    AdContent ad = new AdContent();
    ad.url = "http://ads.example/a/b.html";
    ad.width = "320";
    ad.html = "<div><script src=\"mraid.js\"></script></div>";
    File js = new File(ctx.getFilesDir(), "mraid.js");
    js.delete();
    // With no mraid.js in the files directory no page is built, yet the ad is still flagged as
    // mraid.
    assertNull(StreamUtils.injectMraid(ctx, ad));
    assertTrue(ad.mraidEnabled);
    Files.write(js.toPath(), "x".getBytes());
    String page = StreamUtils.injectMraid(ctx, ad);
    assertTrue(page, page.startsWith("<html><head><meta name=\"viewport\" content=\"width=320,"));
    // The base href is the ad URL cut after its last slash.
    assertTrue(page, page.contains("<base href=\"http://ads.example/a/\"/>"));
    assertTrue(page, page.contains("_acSDK.sensor=1;</script><script src=\"file://" + js.getAbsolutePath() + "\""));
    ad.html = "<!--<script src='ixrilix.js'></script>--><p>";
    // A commented-out SDK script tag is replaced by the setup script and base tag, and no html or
    // head wrapper is added.
    assertEquals("<script type='text/javascript'>_acSDK={};_acSDK.display='android';_acSDK.sensor=1;</script>"
        + "<base href=\"http://ads.example/a/\"/><p>", StreamUtils.injectMraid(ctx, ad));
  }

  @Test public void adLogKeepsMessagesOnlyWhenEnabled() {
    int[] told = {0};
    // The listener counts the messages that are kept.
    AdLog.listener = () -> told[0]++;
    AdSdkSettings.logEnabled = false;
    AdLog.logError("quiet");
    AdSdkSettings.logEnabled = true;
    AdLog.logVerbose("v1");
    AdLog.logError("e1");
    // Logging is switched off and the listener cleared again, since both are static.
    AdSdkSettings.logEnabled = false;
    AdLog.listener = null;
    // Only v1 and e1, each ending in a newline, were kept. The message logged while logging was
    // off was dropped, and the listener was not told of it.
    assertTrue(AdLog.buffer.toString().endsWith("v1\ne1\n"));
    assertFalse(AdLog.buffer.toString().contains("quiet"));
    assertEquals(2, told[0]);
  }
}
