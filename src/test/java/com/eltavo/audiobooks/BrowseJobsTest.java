/*
 * Most tests start MainActivity with startApp, wait with until and idle for loads from the
 * catalogue server, and compare what the views show with the items of the activity's adapters. The
 * static helpers open, assertCover, xiyouji and clicks are shared, and open leaves the book detail
 * panel opened. splashStoresAdIdOrNoids changes the static UrlConstants.adsConfigUrl between
 * splash runs, so each later run in that test reads from the new url.
 */
package com.eltavo.audiobooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.fragment.IntroFragment;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.util.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import catalogue.CatalogueServer;

/** Jobs 1 to 5: splash, featured grid, search, categories and channel lists, book detail panel. */
public class BrowseJobsTest extends HostTestBase {

	/** Runs the splash; asserts that it opens MainActivity and returns the stored ad id. */
	private String splash() {
		// Resets the stored id on each run, so the value read at the end is the one this splash
		// wrote.
		new PrefsHelper(app).setAdId("unset");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// peek leaves the started intent in place for the wait; get then takes it, so the next
		// splash run waits for a new start.
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		return new PrefsHelper(app).getAdId();
	}

	@Test
	public void splashStoresAdIdOrNoids() throws Exception {
		// With the default ads config url the server answers with an id, which is stored.
		assertEquals("stand-in-ads-1012", splash());
		// An unreadable body, a 404, an empty 200 reply and no network each leave noids.
		UrlConstants.adsConfigUrl = CatalogueServer.base + "files/cover1.png"; // unreadable
		assertEquals("noids", splash());
		UrlConstants.adsConfigUrl = CatalogueServer.base + "files/none.xml"; // answered 404
		assertEquals("noids", splash());
		// Port 0 lets the system pick a free port; a length of -1 sends the 200 with no body.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
		empty.start();
		UrlConstants.adsConfigUrl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
		assertEquals("noids", splash());
		empty.stop(0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("noids", splash());
	}

	@Test
	public void featuredGridPagesByPullAndOpensDetail() {
		MainActivity main = startApp();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_classic);
		until(() -> grid.getChildCount() > 0);
		assertEquals(4, grid.getChildCount());
		assertEquals(((ClassItem) main.classAdapter.getItem(0)).getInfo3(), ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText());
		// pull down past the header and let go
		long t = SystemClock.uptimeMillis();
		// Every event shares the down time t and x 50; y goes 20, 300, 1500, so the move is far
		// past any header height before the release.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 1500 }, { MotionEvent.ACTION_UP, 1500 } })
			main.findViewById(R.id.pull_to_refresh_view).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		// The refresh replaces the four items, so the wait ends when the count changes; idle then
		// lets the grid redraw before the count of 2 and the cover are checked.
		until(() -> main.classAdapter.getCount() != 4);
		idle(100);
		assertEquals(2, main.classAdapter.getCount());
		assertCover((ImageView) grid.getChildAt(0).findViewById(R.id.icon));
		// The grid has no header row, so position 1 is adapter item 1.
		assertEquals(((ClassItem) main.classAdapter.getItem(1)).getInfo3(), open(main, grid, 1));
	}

	/** Waits for the image loader to put a downloaded cover (made from no resource) into the view. */
	static void assertCover(ImageView v) {
		// A created-from resource id of -1 means the drawable came from no resource, so it is the
		// loaded image.
		until(() -> v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == -1);
		assertEquals(-1, shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	/** Taps a book and returns the title that its detail panel shows. */
	static CharSequence open(MainActivity main, AdapterView<?> list, int pos) {
		list.performItemClick(list.getChildAt(pos), pos, pos);
		until(() -> main.bookSlidingLayer.isOpened() && main.detailTitle.getText().length() > 0);
		return main.detailTitle.getText();
	}

	@Test
	public void searchBoxRulesAndResultPanel() {
		MainActivity main = startApp();
		EditText box = (EditText) main.findViewById(R.id.content);
		View clear = main.findViewById(R.id.search);
		// Ten characters fill the box. The clear button shows, and inserting an eleventh at the
		// end is refused with a toast, leaving the text as it was.
		box.setText("1234567890");
		assertEquals(View.VISIBLE, clear.getVisibility());
		box.setSelection(10);
		box.getText().insert(10, "1");
		assertEquals("您输入的字数已经超过了限制!", ShadowToast.getTextOfLatestToast());
		assertEquals("1234567890", box.getText().toString());
		clear.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		View go = main.findViewById(R.id.search1);
		// Searching with an empty box shows a dialog asking for a keyword instead of searching.
		go.performClick();
		assertEquals("请输入您要搜索的关键字", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText());
		box.setText("演义");
		go.performClick();
		until(() -> main.searchResultAdapter.getCount() > 0);
		assertEquals(3, main.searchResultAdapter.getCount());
		ListView list = (ListView) main.rightSlidingLayer.findViewById(R.id.mylv);
		((View) list.findViewById(R.id.pull_to_load_text).getParent()).performClick();
		assertEquals("已加载全部数据！", ShadowToast.getTextOfLatestToast());
		// The result list has a header row, so adapter item 2 sits at list position 3.
		assertEquals(((ClassItem) main.searchResultAdapter.getItem(2)).getInfo3(), open(main, list, 3));
	}

	@Test
	public void categoriesOpenNewAndHotLists() {
		MainActivity main = startApp();
		main.findViewById(R.id.name2).performClick();
		until(() -> main.channelAdapter.getCount() > 0);
		idle(100);
		ListView cats = (ListView) main.findViewById(android.R.id.list);
		assertEquals(3, main.channelAdapter.getCount());
		assertEquals("武侠", ((TextView) cats.getChildAt(1).findViewById(R.id.type)).getText());
		assertEquals(R.drawable.wuxia, shadowOf(((ImageView) cats.getChildAt(1).findViewById(R.id.token)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.choose_img, highlight(cats, 0));
		cats.performItemClick(cats.getChildAt(1), 1, 1);
		// A second tap while the panel slides in must still leave row 1 highlighted and the list
		// loaded.
		cats.performItemClick(cats.getChildAt(1), 1, 1); // again while the panel slides in
		until(() -> main.newListAdapter.getCount() > 0);
		assertEquals(R.drawable.choose_img, highlight(cats, 1));
		assertEquals("武侠", main.channelTitle.getText());
		assertEquals("武侠", ((ClassItem) main.newListAdapter.getItem(1)).getInfo4());
		main.findViewById(R.id.channel_hot).performClick();
		until(() -> main.hotListAdapter.getCount() > 0);
		assertEquals(2, main.hotListAdapter.getCount());
		ListView hot = (ListView) main.channelHotFragment.getView().findViewById(R.id.mylv);
		// This list also has a header row, so position 1 is hot item 0.
		assertEquals(((ClassItem) main.hotListAdapter.getItem(0)).getInfo3(), open(main, hot, 1));
	}

	private static int highlight(ListView list, int row) {
		return shadowOf(list.getChildAt(row).findViewById(R.id.all).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bookDetailPanelReportsViewAndCloses() throws Exception {
		MainActivity main = startApp();
		// Read before opening the book, since opening it reports a view and the server's count
		// goes up by one.
		int clicks = clicks();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_classic);
		int pos = xiyouji(main);
		assertEquals("西游记", open(main, grid, pos));
		assertEquals("状态:已完结", main.detailState.getText());
		assertEquals("更新时间:2013-05-20", main.detailTime.getText());
		assertCover(main.detailIcon);
		assertEquals("类型:玄幻     作者:吴承恩\n\n播音:王明\n\n简介:", ((TextView) main.findViewById(R.id.intro)).getText().toString());
		assertEquals(clicks + 1, clicks());
		main.findViewById(R.id.detail_rec).performClick();
		// The detail_rec tap fills the download adapter, after which the download button shows the
		// chapter count of 3.
		until(() -> MainActivity.downloadAdapter.getCount() > 0);
		assertEquals("全本下载（共3章）", main.detailDownloadButton.getText());
		// The panel closes both from detail_back and, after reopening, from the back key.
		main.findViewById(R.id.detail_back).performClick();
		idle(500);
		assertFalse(main.bookSlidingLayer.isOpened());
		open(main, grid, pos);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
		assertFalse(main.bookSlidingLayer.isOpened());
	}

	@Test
	public void introPageComesBackWhenItsScreenIsRecreated() {
		ClassItem book = new ClassItem();
		book.setInfo4("玄幻");
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, IntroFragment.newInstance(book)).commit();
		idle(100);
		// After recreate the fragment manager restores the intro page, and its text must still
		// start with the book's category.
		screen.recreate();
		idle(100);
		assertTrue(((TextView) screen.get().findViewById(R.id.intro)).getText().toString().startsWith("类型:玄幻"));
	}

	/** The featured grid's position of 西游记 (book 1), once the grid is loaded. */
	static int xiyouji(MainActivity main) {
		until(() -> main.classAdapter.getCount() > 0);
		int pos = 0;
		while (!"1".equals(((ClassItem) main.classAdapter.getItem(pos)).getInfo1())) pos++;
		return pos;
	}

	/** The view count that the catalogue server lists for 西游记. */
	private static int clicks() throws Exception {
		// Fetches list file 1.xml from the server and takes the clicks attribute of the element
		// whose id is "1".
		Matcher m = Pattern.compile("id=\"1\"[^>]*clicks=\"(\\d+)").matcher(new String(new URL(UrlConstants.goodBookUrl + "1.xml").openStream().readAllBytes(), "UTF-8"));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}
}
