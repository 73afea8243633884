/*
 * Checks behaviour across starting, exiting and backgrounding the app: resuming playback,
 * restoring unfinished downloads, pausing for phone calls and the notification's buttons. Most
 * tests play a chapter through startAndPlay, which opens the first featured book, waits for the
 * wanted chapter row and plays it until the total time shows 1:00. That value comes from the 60000
 * ms length the base class gives every media source. Several tests set or clear static state, such
 * as MainActivity.exitPending and AppState's download collections, before they rely on it.
 */
package com.eltavo.audiobooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.eltavo.audiobooks.base.AppManager;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.service.AllDownloadService;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.util.PrefsHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import catalogue.CatalogueServer;

/** Jobs 14 (resume at start), 15 (exit), 16 (resume downloads), 18 (phone call), 19 (notification buttons). */
public class LifecycleJobsTest extends HostTestBase {

	/** Opens the first featured book and plays its chapter at the given row. */
	private MainActivity startAndPlay(int row) {
		MainActivity main = startApp();
		GridView grid = main.findViewById(R.id.grid_classic);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		until(() -> main.detailRecFragment != null);
		main.findViewById(R.id.detail_rec).performClick();
		// Waiting for more than row children ensures getChildAt(row) returns a laid-out row.
		until(() -> main.detailRecFragment.getView() != null
				&& ((ListView) main.detailRecFragment.getView().findViewById(android.R.id.list)).getChildCount() > row);
		ListView chapters = main.detailRecFragment.getView().findViewById(android.R.id.list);
		chapters.performItemClick(chapters.getChildAt(row), row, row);
		// The total only reads 1:00 once the player is prepared with the 60000 ms length.
		until(() -> main.totalTimeView.getText().toString().equals("1:00"));
		assertTrue(main.playService.isPlaying());
		return main;
	}


	private static void back(MainActivity main) {
		// A down and up pair forms one complete back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(500);
	}

	private static DataSource source(MainActivity main) {
		return shadowOf(main.playService.getPlayer()).getDataSource();
	}

	/**
	 * Gives the data source a chapter row streams from, namely its download url in chapterAdapter.
	 */
	private static DataSource chapter(int row) {
		return DataSource.toDataSource(((ChapterItem) MainActivity.chapterAdapter.getItem(row)).getDownloadUrl());
	}

	@Test
	public void exitSavesPlayRecordAndNextStartResumes() throws Exception {
		// exitPending is static, so it is cleared to keep a pending exit from an earlier test from
		// making the first back press quit.
		MainActivity.exitPending = false;
		MainActivity main = startAndPlay(1);
		DataSource saved = chapter(1);
		// The first back press closes the book layer; the second only shows the press-again toast.
		back(main);
		assertFalse(main.bookSlidingLayer.isOpened());
		back(main);
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Once exitPending clears, the exit window has passed, so the next press shows the toast
		// again and only the fourth press, within the window, finishes.
		until(() -> !MainActivity.exitPending);
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertNull(AppManager.getInstance().getCurrentActivity());
		// The service ends with its last client; the next start binds a new one.
		main.playService.onDestroy();
		// host binds a fresh PlayService, since the old one was destroyed above.
		host();
		MainActivity next = startApp();
		assertEquals("是否继续播放?", SettingsJobsTest.sure());
		until(() -> next.playService.isPlaying());
		// The resumed player must stream the chapter playing at exit, with the book's 3-chapter
		// list restored.
		assertEquals(saved, source(next));
		assertEquals(3, MainActivity.chapterAdapter.getCount());
	}

	@Test
	public void exitWithoutChapterListOffersNoResume() {
		MainActivity.exitPending = false;
		// The playing flag is set beforehand; because no chapter list was loaded, exiting must
		// clear it so the next start offers no resume.
		new PrefsHelper(app).setPlaying(true);
		MainActivity main = startApp();
		back(main);
		back(main);
		assertTrue(main.isFinishing());
		assertFalse(new PrefsHelper(app).isPlaying());
	}

	@Test
	public void queuedDownloadResumesAtStart() throws Exception {
		String url = CatalogueServer.base + "files/1-1.mp3";
		ClassItem book = new ClassItem();
		book.setInfo3("西游记");
		ChapterItem chapter = new ChapterItem();
		chapter.setFileName("第一回");
		chapter.setDownloadUrl(url);
		// Writes a fileDownloading row, with serialized book and chapter, as an unfinished
		// download from an earlier run would be stored.
		ContentValues row = new ContentValues();
		row.put("bookName", "西游记");
		row.put("name", "第一回");
		row.put("downloadUrl", url);
		row.put("classItem", CommonUtils.serialize(book));
		row.put("chapterItem", CommonUtils.serialize(chapter));
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		db.insert("fileDownloading", null, row);
		db.close();
		startApp();
		// Started services are only recorded, so the test creates AllDownloadService from each
		// matching intent and runs its start command itself.
		for (Intent started : shadowOf(app).getAllStartedServices())
			if (started.getComponent().getClassName().equals(AllDownloadService.class.getName()))
				Robolectric.buildService(AllDownloadService.class, started).create().startCommand(0, 1);
		File mp3 = new File(Environment.getExternalStorageDirectory(), "AudioBooks/西游记/第一回.mp3");
		long size = new File("stubs/data/files/1-1.mp3").length();
		// Waits until the written file's length equals the served file's length, so a partial
		// download fails.
		until(() -> mp3.length() == size);
		assertEquals(size, mp3.length());
	}

	@Test
	public void destroyWithAnIdleTaskSavesTheRestOfTheQueue() {
		MainActivity main = startApp();
		ClassItem book = new ClassItem();
		book.setInfo3("西游记");
		AppState.downloadQueue.clear();
		for (int n = 1; n <= 2; n++) {
			ChapterItem chapter = new ChapterItem();
			chapter.setDownloadUrl(CatalogueServer.base + "files/1-" + n + ".mp3");
			AppState.downloadQueue.add(chapter.getDownloadUrl());
			AppState.downloadItems.put(chapter.getDownloadUrl(), new ClassChapterPair(book, chapter));
		}
		// This task exists but never ran; on destroy the queue must be emptied and the chapter
		// without a task written to fileDownloading.
		AppState.downloadTasks.put(AppState.downloadQueue.get(0), new DownloadTask(app)); // created, not running
		new Instrumentation().callActivityOnDestroy(main);
		assertTrue(AppState.downloadQueue.isEmpty());
		assertEquals(1, MainActivity.database.rawQuery("select * from fileDownloading where downloadUrl=?",
				new String[] { CatalogueServer.base + "files/1-2.mp3" }).getCount());
		// downloadTasks is static, so the unstarted task is removed to keep it out of later tests.
		AppState.downloadTasks.clear();
	}

	@Test
	public void phoneCallPausesPlayback() {
		MainActivity main = startAndPlay(0);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		// Ringing pauses playback; going off hook and back to idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(100);
		assertFalse(main.playService.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(100);
		assertTrue(main.playService.isPlaying());
		// a call that rings after the user paused leaves playback paused
		main.playButton.performClick();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(100);
		assertFalse(main.playService.isPlaying());
	}

	@Test
	public void notificationButtonsWorkInBackground() {
		MainActivity main = startAndPlay(0);
		// Pausing and stopping the activity puts the app in the background while the service keeps
		// playing.
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnStop(main);
		// Applying the foreground notification's content view yields real views whose buttons can
		// be clicked; play1 toggles playback and next moves to chapter row 1.
		View bar = shadowOf(main.playService).getLastForegroundNotification().contentView.apply(app, null);
		bar.findViewById(R.id.play1).performClick();
		idle(100);
		assertFalse(main.playService.isPlaying());
		bar.findViewById(R.id.play1).performClick();
		idle(100);
		assertTrue(main.playService.isPlaying());
		bar.findViewById(R.id.next).performClick();
		until(() -> chapter(1).equals(source(main)) && main.playService.isPlaying());
		assertEquals(chapter(1), source(main));
		assertTrue(main.playService.isPlaying());
		// with the activity's service connection gone, the play button still follows
		new PlayServiceConnection(main).onServiceDisconnected(null);
		bar.findViewById(R.id.play1).performClick();
		idle(100);
		assertEquals(R.drawable.play, shadowOf(main.playButton.getDrawable()).getCreatedFromResId());
	}
}
