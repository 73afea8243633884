/*
 * Drives the app's More and Mine tabs and its network messages through Robolectric. Each test
 * starts the app, opens a tab with tab(), clicks views, and checks toasts, dialogs, started
 * services and activities, and files on disk. Dialogs are answered with sure(), which presses the
 * confirm button of the newest showing dialog. The static block installs a URL handler for a
 * timeout scheme that is shared by the whole JVM. It fails the first request to each address and
 * sends later ones over http, so the network test points a config URL at it to get a timeout and
 * then a successful retry.
 */
package com.eltavo.audiobooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.service.AllDownloadService;
import com.eltavo.audiobooks.service.UpdateService;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import catalogue.CatalogueServer;

/** Jobs 12 (More tab), 13 (Mine tab) and 17 (network messages). */
public class SettingsJobsTest extends HostTestBase {

	/**
	 * Clicks the tab button, then idles three seconds so the fragment can load, and returns the
	 * shared content container that callers search for the tab's own views.
	 */
	private static View tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle(3000);
		return main.findViewById(R.id.fragment_content);
	}

	@Test
	public void moreTabDownloadsRecommendedApp() {
		ListView list = (ListView) tab(startApp(), R.id.name4).findViewById(R.id.moreList);
		// The More list holds three recommended apps, and row 0 is the one whose download is
		// followed below.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("听书助手", ((TextView) row.findViewById(R.id.recomm_name)).getText().toString());
		assertEquals("离线收听有声小说", ((TextView) row.findViewById(R.id.recomm_intro)).getText().toString());
		// Clearing first makes getNextStartedService return the service started by this click, not
		// one started during app launch.
		shadowOf(app).clearStartedServices();
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		// Started services are only recorded, so the service is built and given a start command by
		// hand to make the download run.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(110);
		assertEquals("正在下载听书助手", text(n, R.id.notificationTitle));
		// text() re-inflates the notification's content view on every call, so this poll sees the
		// title change on n once the download ends.
		until(() -> text(n, R.id.notificationTitle).endsWith("点击安装"));
		assertEquals("听书助手下载完成，点击安装", text(n, R.id.notificationTitle));
		// The finished package lands in the MBA folder on external storage with the stub's 155
		// bytes.
		assertEquals(155, new File(Environment.getExternalStorageDirectory(), "MBA/app1.apk").length());
	}

	@Test
	public void mineTabSettingsCacheAndRating() throws Exception {
		MainActivity main = startApp();
		View mine = tab(main, R.id.name5);
		CompoundButton down = mine.findViewById(R.id.mine_down), net = mine.findViewById(R.id.mine_2g);
		// Both switches start on, and one click each turns them off.
		assertTrue(down.isChecked() && net.isChecked());
		down.performClick();
		net.performClick();
		idle(1000);
		assertFalse(down.isChecked() || net.isChecked());
		// Both settings off: a new start neither resumes downloads nor listens for connectivity changes.
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver count is taken before the new start, so an equal count after setup shows
		// that no connectivity receiver was added.
		int listeners = shadowOf(app).getReceiversForIntent(change).size();
		shadowOf(app).clearStartedServices();
		Robolectric.buildActivity(MainActivity.class).setup();
		for (Intent started : shadowOf(app).getAllStartedServices())
			assertNotEquals(AllDownloadService.class.getName(), started.getComponent().getClassName());
		assertEquals(listeners, shadowOf(app).getReceiversForIntent(change).size());

		File cached = new File(app.getCacheDir(), "cover.png");
		// The file is dated a minute back, and the clear button must delete it and confirm with a
		// toast.
		assertTrue(cached.createNewFile() && cached.setLastModified(System.currentTimeMillis() - 60000));
		mine.findViewById(R.id.mine_clear).performClick();
		assertFalse(cached.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		// With no app registered for market links, the rate button only shows a toast. Once a
		// resolver is added for this exact market intent, the same click starts it.
		mine.findViewById(R.id.mine_rate).performClick();
		assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eltavo.audiobooks"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "market";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		mine.findViewById(R.id.mine_rate).performClick();
		assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void networkChangesNoNetworkAndTimeout() {
		MainActivity main = startApp();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// With the shadow's default network info, a connectivity broadcast is taken as a switch to
		// a mobile network and warns about data use.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		assertEquals("切换到2g/3g网络，请注意您的流量", ShadowToast.getTextOfLatestToast());
		// A load that gets no answer with no network offers the network settings.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		assertEquals("暂无网络连接", ShadowToast.getTextOfLatestToast());
		// A missing catalogue file makes the category tab's load fail, and with no network that
		// shows the offer to open network settings. Pressing sure launches the wireless settings
		// screen.
		UrlConstants.maintagsUrl = CatalogueServer.base + "missing.xml";
		tab(main, R.id.name2);
		assertEquals("网络没有连接,是否打开网络?", sure());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// A timeout offers to reconnect, and the retry loads the list.
		UrlConstants.windowsConfigUrl = "timeout" + CatalogueServer.base.substring(4) + "app/windows.xml";
		ListView list = (ListView) tab(main, R.id.name4).findViewById(R.id.moreList);
		// Nothing loads before the retry, so the list is empty while the timeout dialog is up.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("网络连接超时,是否重连?", sure());
		until(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
	}

	/** Presses the sure button of the confirm dialog shown last and returns its message. */
	static String sure() {
		// Walks back from the newest shown dialog to the first one that is still showing and has a
		// sure button. If none matches, the index drops below zero and get throws.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; ; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(R.id.sure) != null) {
				d.findViewById(R.id.sure).performClick();
				return ((TextView) d.findViewById(R.id.dialogTitle)).getText().toString();
			}
		}
	}

	static {
		// A network whose first answer to each timeout:// address times out; later ones come over http.
		try {
			// The factory can be set only once per JVM, and a second call throws an Error, which
			// is swallowed here. Returning null for every other protocol leaves the standard
			// handlers in place.
			URL.setURLStreamHandlerFactory(p -> !p.equals("timeout") ? null : new URLStreamHandler() {
				// Holds the full URL strings already answered once. It is shared by every timeout
				// URL in the JVM, so each address times out only on its first open.
				final Set<String> seen = new HashSet<>();

				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					if (seen.add(u.toString())) throw new SocketTimeoutException();
					// Later opens swap the seven-letter timeout scheme for http and open the real
					// address.
					return new URL("http" + u.toString().substring(7)).openConnection();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	/**
	 * Inflates the notification's remote content view into a new view tree and reads the text of
	 * the given id.
	 */
	private String text(Notification n, int id) {
		return ((TextView) n.contentView.apply(app, null).findViewById(id)).getText().toString();
	}
}
