/*
 * Runs HttpHelper against a local HTTP server on a free port, started before and stopped after
 * each test. The server logs each path with its User-Agent and answers 404 for /missing and a
 * redirect for /r. For any request with a body, it undoes the key encoding and gzip to record the
 * posted text, sets two cookies, and replies with gzipped JSON, or gzipped HTML for /bad. The
 * tests check what the GET helpers return on success and failure and how posts and track answers
 * are handled.
 */
package com.ixrilix.android.ads.f;

import static org.junit.Assert.*;

import android.content.Context;
import android.webkit.CookieManager;

import com.ixrilix.android.ads.AdSdkSettings;
import com.ixrilix.android.ads.b.StreamResponse;
import com.ixrilix.android.ads.b.TrackResult;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.zip.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
  HttpServer server;
  String base;
  /**
   * Path and User-Agent of each request, in arrival order.
   */
  final List<String> seen = new ArrayList<>();
  /**
   * Written on the server's thread and read by the test thread.
   */
  volatile String posted;

  static String read(InputStream in) throws IOException {
    return new String(in.readAllBytes(), "UTF-8");
  }

  @Before public void serve() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      String p = x.getRequestURI().getPath();
      seen.add(p + " " + x.getRequestHeaders().getFirst("User-Agent"));
      byte[] in = x.getRequestBody().readAllBytes(), out = "done".getBytes();
      int code = p.equals("/missing") ? 404 : 200;
      try {
        if (p.equals("/r")) { x.getResponseHeaders().add("Location", "/final"); code = 302; }
        if (in.length > 0) {
          // Client bodies are gzipped and then encoded with a 10-byte key, so they are decoded in
          // reverse order here, and any failure turns into a 500.
          posted = read(new GZIPInputStream(new ByteArrayInputStream(StreamUtils.decodeWithKey(in, 10))));
          x.getResponseHeaders().add("Set-Cookie", "sid=9");
          // One session cookie and one with a far expiry, to check that both reach CookieManager.
          x.getResponseHeaders().add("Set-Cookie", "keep=1; Expires=Fri, 01-Jan-2100 00:00:00 GMT");
          ByteArrayOutputStream zipped = new ByteArrayOutputStream();
          try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
            z.write((p.equals("/bad") ? "<html>" : "{\"status\":\"success\",\"reset\":\"1\"}").getBytes());
          }
          out = zipped.toByteArray();
        }
      } catch (Exception e) { code = 500; }
      x.sendResponseHeaders(code, out.length);
      x.getResponseBody().write(out);
      x.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After public void stop() { server.stop(0); }

  @Test public void getsFollowRedirectsAndGiveNothingOnErrors() throws Exception {
    StreamResponse r = HttpHelper.fetchResponse(base + "/r", null);
    // The 302 from /r is followed, and the response reports the final URL.
    assertEquals(base + "/final", r.url);
    assertEquals("done", read(r.stream));
    assertNull(HttpHelper.fetchResponse(base + "/missing", null));
    assertEquals("done", read(HttpHelper.getStream(base + "/final")));
    assertNull(HttpHelper.getStream(base + "/missing"));
    assertEquals("done", read(HttpHelper.getStreamPlain(base + "/plain")));
    assertNotNull(HttpHelper.sendRequest(base + "/final", "GET"));
    assertNull(HttpHelper.sendRequest(base + "/missing", "GET"));
    // An empty URL gives null rather than an exception.
    assertNull(HttpHelper.sendRequest("", "GET"));
    HttpHelper.ping(base + "/ping");
    assertTrue(seen.contains("/final " + AdSdkSettings.getUserAgent()));
    // getStreamPlain sends no SDK User-Agent, unlike the other helpers.
    assertFalse(seen.contains("/plain " + AdSdkSettings.getUserAgent()));
    assertTrue(seen.contains("/ping " + AdSdkSettings.getUserAgent()));
  }

  @Test public void postsAreZippedEncodedAndTrackAnswersReadAsJson() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    String answer = read(HttpHelper.postCompressed(app, base + "/post", "a=1&b=2", "WIFI"));
    assertEquals("a=1&b=2", posted);
    assertEquals("{\"status\":\"success\",\"reset\":\"1\"}", answer);
    String cookies = CookieManager.getInstance().getCookie(base + "/post");
    // Both cookies were stored under the post URL.
    assertTrue(cookies, cookies.contains("sid=9") && cookies.contains("keep=1"));
    TrackResult t = HttpHelper.postTrack(app, base + "/track", "e=click", "WIFI");
    assertEquals("e=click", posted);
    // The track answer has a status and reset but no errcode, giving success, an empty string and
    // 1 joined by bars.
    assertEquals("success||1", t.status + "|" + t.errcode + "|" + t.reset);
    // An HTML body is not JSON, so postTrack returns null.
    assertNull(HttpHelper.postTrack(app, base + "/bad", "e=click", "WIFI"));
  }
}
