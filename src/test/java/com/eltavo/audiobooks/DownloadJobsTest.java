/*
 * Drives MainActivity end to end to check downloading single chapters and whole books, the
 * downloading list and the downloaded-books tab. Each test starts the app through startApp, opens
 * a book by catalogue id with open and loads its chapter list with chapters. It then taps views
 * and checks four things: the static AppState download collections, the files written under
 * external storage, the done table and the latest dialog's title. emptyQueue resets the AppState
 * collections before each test. Waits go through idle and until, which run the main looper while
 * download threads work.
 */
package com.eltavo.audiobooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Jobs 7 to 11: downloading chapters and books, the downloads tab, a downloaded book's chapters. */
@Config(qualifiers = "h1600dp")
public class DownloadJobsTest extends HostTestBase {
	/**
	 * The book and chapter names must match what the catalogue serves for book id 5, because mp3
	 * builds file paths from them and the list rows display them.
	 */
	static final String BOOK = "三国演义", CH1 = "第一回 宴桃园豪杰三结义", CH2 = "第二回 张翼德怒鞭督邮", CH3 = "第三回 议温明董卓叱丁原";

	@Before
	public void emptyQueue() {
		// These collections are static, so a queue or task left by an earlier test would otherwise
		// distort this test's order and size assertions.
		AppState.downloadQueue.clear(); AppState.downloadTasks.clear(); AppState.downloadProgress.clear(); AppState.downloadItems.clear();
	}

	/** Jobs 7 and 8: a chapter's icon, then the whole book, one download at a time; "loading" and "already added". */
	@Test
	public void downloadsChapterThenWholeBook() throws Exception {
		MainActivity main = startApp();
		open(main, "5");
		// The chapter list has not been loaded yet, so this tap only brings up the loading dialog
		// and queues nothing.
		main.detailDownloadButton.performClick();
		assertEquals("正在加载，请稍后", dialogText());
		ListView chapters = chapters(main);
		// Tapping the first row's icon queues just chapter 1; the queue empties when its task
		// ends, and the extra idle lets the row redraw before its icon is checked.
		chapters.getChildAt(0).findViewById(R.id.download).performClick();
		until(AppState.downloadQueue::isEmpty);
		idle(100);
		// Comparing the bytes with the served file catches a truncated or partial write, which a
		// mere existence check would miss.
		assertArrayEquals(served("5-1.mp3"), Files.readAllBytes(mp3(BOOK, CH1).toPath()));
		assertEquals(R.drawable.load3_selector, shadowOf(((android.widget.ImageView) chapters.getChildAt(0)
				.findViewById(R.id.download)).getDrawable()).getCreatedFromResId());
		main.detailDownloadButton.performClick();
		assertEquals("是否全本下载？", dialogText());
		sure();
		// Chapter 1 already exists, so confirming the whole book queues only chapters 2 and 3,
		// while downloadTasks holds one task, meaning the chapters download one after another.
		assertEquals(Arrays.asList(url(5, 2), url(5, 3)), AppState.downloadQueue);
		assertEquals(1, AppState.downloadTasks.size());
		until(AppState.downloadQueue::isEmpty);
		assertTrue(AppState.downloadQueue.isEmpty());
		assertArrayEquals(served("5-3.mp3"), Files.readAllBytes(mp3(BOOK, CH3).toPath()));
		// One done row with isOver '1' is expected per chapter, so 3 for this book.
		assertEquals(3, MainActivity.database.rawQuery("select * from done where bookName=? and isOver='1'", new String[] { BOOK }).getCount());
		// With every chapter downloaded, a further whole-book request gets the already-added
		// dialog instead of a queue.
		main.detailDownloadButton.performClick();
		sure();
		assertEquals("已添加到下载列表或已下载", dialogText());
	}

	/** Job 9: the downloading list, start first, delete, pause all and resume all. */
	@Test
	public void downloadingListStartsFirstDeletesAndPauses() throws Exception {
		MainActivity main = startApp();
		List<Runnable> held = new ArrayList<>();
		// Handing AsyncTask runnables to a list instead of running them keeps every download
		// pending while the list's order and buttons are checked; nothing transfers until the
		// runnables are released later.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		open(main, "5");
		chapters(main);
		main.detailDownloadButton.performClick();
		sure();
		main.findViewById(R.id.detail_back).performClick();
		// name3 opens the downloads tab and downloading switches it to the in-progress list.
		main.findViewById(R.id.name3).performClick();
		idle(500);
		main.findViewById(R.id.downloading).performClick();
		idle(500);
		ListView list = (ListView) main.findViewById(R.id.list1);
		assertEquals(3, list.getChildCount());
		assertEquals(CH1 + "     正在下载", text(list.getChildAt(0), R.id.downNums));
		assertEquals(CH3 + "     等待中", text(list.getChildAt(2), R.id.downNums));
		// Moving the third row first turns the queue from [1, 2, 3] into [3, 1, 2], and
		// downloadTasks then holds only the new head's url, so the old head's task is gone.
		openRow(list, 2).findViewById(R.id.first).performClick();
		assertEquals(Arrays.asList(url(5, 3), url(5, 1), url(5, 2)), AppState.downloadQueue);
		assertEquals(AppState.downloadQueue.subList(0, 1), new ArrayList<>(AppState.downloadTasks.keySet()));
		DownloadTask first = AppState.downloadTasks.get(url(5, 3));
		idle(300);
		// Pressing first on the row already at the head must keep the same DownloadTask object
		// rather than start a new one.
		openRow(list, 0).findViewById(R.id.first).performClick();
		assertSame(first, AppState.downloadTasks.get(url(5, 3)));
		idle(300);
		// After the reorder, row 1 is chapter 1, so deleting it leaves [3, 2]; this is why chapter
		// 1's file must not exist at the end.
		openRow(list, 1).findViewById(R.id.delete).performClick();
		assertEquals(Arrays.asList(url(5, 3), url(5, 2)), AppState.downloadQueue);
		View pauseAll = main.findViewById(R.id.allpause);
		// The first tap pauses everything; the held runnables are then given to the real pool, and
		// 2 entries still queued after 1.5 s shows paused tasks do not complete.
		pauseAll.performClick();
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		idle(1500);
		assertEquals(2, AppState.downloadQueue.size());
		// The second tap resumes all, and the queue drains with chapters 3 and 2 written.
		pauseAll.performClick();
		until(AppState.downloadQueue::isEmpty);
		assertTrue(AppState.downloadQueue.isEmpty());
		assertTrue(mp3(BOOK, CH3).exists() && mp3(BOOK, CH2).exists() && !mp3(BOOK, CH1).exists());
	}

	/** Jobs 10 and 11: downloaded books and a book's chapters: play from the file, edit, select all, delete. */
	@Test
	public void downloadedBooksAndChapters() throws Exception {
		MainActivity main = startApp();
		open(main, "5");
		chapters(main);
		main.detailDownloadButton.performClick();
		sure();
		until(AppState.downloadQueue::isEmpty);
		main.findViewById(R.id.detail_back).performClick();
		idle(500);
		// One chapter of book 1 is downloaded too, so the downloaded tab has two books to list.
		open(main, "1");
		chapters(main).getChildAt(0).findViewById(R.id.download).performClick();
		until(AppState.downloadQueue::isEmpty);
		main.findViewById(R.id.detail_back).performClick();
		// A plain file directly under AudioBooks must not count as a book, which the expected
		// count of 2 checks.
		new File(Environment.getExternalStorageDirectory(), "AudioBooks/notes.txt").createNewFile();
		main.findViewById(R.id.name3).performClick();
		idle(200);
		// The downloaded-books list and its edit buttons share a tab with list1, so the tab is
		// found as list1's grandparent.
		View tab = (View) main.findViewById(R.id.list1).getParent().getParent();
		ListView books = (ListView) tab.findViewById(R.id.list);
		until(() -> books.getChildCount() == 2);
		assertEquals(2, books.getChildCount());
		// The two books' row order is not fixed, so the row is chosen by its title.
		View sanguo = text(books.getChildAt(0), R.id.title).equals(BOOK) ? books.getChildAt(0) : books.getChildAt(1);
		assertEquals("共3章      已下载", text(sanguo, R.id.downNums));
		// job 11: the book's chapters in order; a tap plays the local file
		books.performItemClick(sanguo, 0, 0);
		idle(1000);
		ListView done = main.doneList;
		assertEquals(3, done.getChildCount());
		assertEquals(CH2, text(done.getChildAt(1), R.id.downNums));
		// Tapping the second row must play chapter 2 from its local path, not from its url.
		done.performItemClick(done.getChildAt(1), 1, 1);
		until(() -> main.playService.isPlaying());
		assertEquals(DataSource.toDataSource(mp3(BOOK, CH2).getAbsolutePath()), shadowOf(main.playService.getPlayer()).getDataSource());
		assertEquals(3, MainActivity.chapterAdapter.getCount());
		// Limiting the list to two rows' height keeps the third chapter off screen, so select-all
		// must mark an item with no visible checkbox; unticking the two visible rows then leaves
		// only chapter 3 selected.
		done.setLayoutParams(new LinearLayout.LayoutParams(-1, done.getChildAt(0).getHeight() * 2));
		// alldone_dd enters edit mode; deleting before anything is selected must give the
		// select-a-book-first dialog.
		main.doneView.findViewById(R.id.alldone_dd).performClick();
		main.doneView.findViewById(R.id.alldone_delete).performClick();
		assertEquals("请选择一本书再删除吧！", dialogText());
		main.doneView.findViewById(R.id.alldone_all).performClick();
		idle(200);
		done.getChildAt(0).findViewById(R.id.cb_delete).performClick();
		done.getChildAt(1).findViewById(R.id.cb_delete).performClick();
		main.doneView.findViewById(R.id.alldone_delete).performClick();
		assertEquals("确定删除所选的书？", dialogText());
		sure();
		idle(500);
		assertEquals(2, done.getChildCount());
		assertTrue(mp3(BOOK, CH1).exists() && mp3(BOOK, CH2).exists() && !mp3(BOOK, CH3).exists());
		// job 10: edit mode, "select a book first", select all, delete
		main.doneView.findViewById(R.id.alldone_back).performClick();
		idle(1000);
		tab.findViewById(R.id.edit).performClick();
		// The same trick with one row's height hides the second book, so select-all must include
		// it for both books to be deleted.
		books.setLayoutParams(new FrameLayout.LayoutParams(-1, books.getChildAt(0).getHeight()));
		tab.findViewById(R.id.alldone_delete).performClick();
		assertEquals("请选择一本书再删除吧！", dialogText());
		tab.findViewById(R.id.alldone_all).performClick();
		idle(200);
		tab.findViewById(R.id.alldone_delete).performClick();
		assertEquals("确定删除所选的书？", dialogText());
		sure();
		until(() -> books.getChildCount() == 0);
		assertEquals(0, books.getChildCount());
		// Deleting a book removes its whole folder, not only its mp3 files.
		assertFalse(mp3(BOOK, CH1).getParentFile().exists());
		// The done table must be empty, so book 1's row is removed along with book 5's.
		assertEquals(0, MainActivity.database.rawQuery("select * from done", null).getCount());
	}

	/**
	 * Scans classAdapter linearly for the item whose info1 equals id, so the id must be present,
	 * then clicks that grid position and waits for the detail screen.
	 */
	private static void open(MainActivity main, String id) {
		int pos = 0;
		while (!id.equals(((ClassItem) main.classAdapter.getItem(pos)).getInfo1())) pos++;
		((AdapterView<?>) main.findViewById(R.id.grid_classic)).performItemClick(null, pos, pos);
		idle(1000);
	}

	/**
	 * detail_rec shows the chapter fragment; after the adapter fills, the extra idle lets the
	 * ListView lay out rows so getChildAt returns them.
	 */
	private ListView chapters(MainActivity main) {
		main.findViewById(R.id.detail_rec).performClick();
		until(() -> MainActivity.downloadAdapter.getCount() > 0);
		idle(200);
		return (ListView) main.detailRecFragment.getView().findViewById(android.R.id.list);
	}

	/** Taps a row of the downloading list until its panel shows. */
	private static View openRow(ListView list, int pos) {
		while (list.getChildAt(pos).findViewById(R.id.operate).getVisibility() != View.VISIBLE) {
			list.performItemClick(list.getChildAt(pos), pos, pos);
			idle(200);
		}
		return list.getChildAt(pos);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the title of the most recent dialog only, so it must be called right after the action
	 * that opens the dialog.
	 */
	private static String dialogText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogTitle);
	}

	/**
	 * Presses the sure button of the most recent dialog.
	 */
	private static void sure() {
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
	}

	private static File mp3(String book, String chapter) {
		return new File(Environment.getExternalStorageDirectory(), "AudioBooks/" + book + "/" + chapter + ".mp3");
	}

	private static byte[] served(String name) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/data/files", name));
	}

	/**
	 * Builds the chapter url in the same form the app uses as its key in downloadQueue and
	 * downloadTasks, for example base + "files/5-2.mp3" for book 5, chapter 2.
	 */
	private static String url(int book, int chapter) {
		return catalogue.CatalogueServer.base + "files/" + book + "-" + chapter + ".mp3";
	}
}
