/*
 * Exercises DownloadTask against the catalogue server's stub mp3 files through the static AppState
 * queue, task map, progress map and item map. Each test starts from two chapters of book B queued
 * by queue(), so startDownload(0) takes chapter 1, and chapter 2 is expected to start on its own
 * afterwards. Some tests hold the AsyncTask executor's runnables in a list so a task stays
 * registered without running, then put the thread pool back. The checks cover bytes under
 * AudioBooks/B, the done table, broadcasts tagged done or netbad, and which URLs stay queued.
 */
package com.eltavo.audiobooks.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.eltavo.audiobooks.HostTestBase;
import com.eltavo.audiobooks.MainActivity;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.fragment.DownloadFragment;
import com.eltavo.audiobooks.service.AllDownloadService;
import com.eltavo.audiobooks.util.AppState;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import catalogue.CatalogueServer;

/** The download queue: resume from saved bytes, the done table, no network, deleting the running one. */
public class DownloadTaskTest extends HostTestBase {
	String a, b;
	SQLiteDatabase db;
	File dir;

	@Before
	public void queue() {
		// The AppState collections are static, so they are emptied before every test to keep runs
		// apart.
		AppState.downloadQueue.clear(); AppState.downloadTasks.clear(); AppState.downloadProgress.clear(); AppState.downloadItems.clear();
		db = new DatabaseHelper(app).getWritableDatabase();
		// The done table is created here, and the task reads and updates its rows.
		db.execSQL("create table done(downloadUrl, bookName, chapterItemName, classItem, chapterItem, isOver)");
		dir = new File(Environment.getExternalStorageDirectory(), "AudioBooks/B");
		a = enqueue(1);
		b = enqueue(2);
	}

	/**
	 * Queues chapter n of book B. The book's info3 names the folder and the chapter's file name
	 * names the mp3, and the URL is both the queue entry and the key of its book-chapter pair.
	 */
	private String enqueue(int n) {
		ClassItem book = new ClassItem();
		book.setInfo3("B");
		ChapterItem chapter = new ChapterItem();
		chapter.setFileName("c" + n);
		chapter.setDownloadUrl(CatalogueServer.base + "files/1-" + n + ".mp3");
		AppState.downloadQueue.add(chapter.getDownloadUrl());
		AppState.downloadItems.put(chapter.getDownloadUrl(), new ClassChapterPair(book, chapter));
		return chapter.getDownloadUrl();
	}

	@Test
	public void resumesFromSavedBytesThenRecordsDoneAndStartsNext() throws Exception {
		byte[] served = Files.readAllBytes(Paths.get("stubs/data/files/1-1.mp3"));
		dir.mkdirs();
		// Five hundred zero bytes on disk, matching the saved downloadBytes row, stand for a
		// partial download.
		Files.write(new File(dir, "c1.mp3").toPath(), new byte[500]);
		db.execSQL("insert into fileDownloading(name, downloadUrl, downloadBytes, totalBytes) values(?,?,?,?)",
				new Object[] { "c1", a, 500, served.length });
		db.execSQL("insert into done(bookName, chapterItemName, isOver) values('B', 'c1', '0')");
		new DownloadTask(app).startDownload(0);
		until(AppState.downloadQueue::isEmpty);
		byte[] saved = Files.readAllBytes(new File(dir, "c1.mp3").toPath());
		assertEquals(served.length, saved.length);
		// The first 500 bytes are still zeros and the rest equal the served file from offset 500,
		// so the task appended from the saved count instead of fetching from the start.
		assertArrayEquals(new byte[500], Arrays.copyOf(saved, 500));
		assertArrayEquals(Arrays.copyOfRange(served, 500, served.length), Arrays.copyOfRange(saved, 500, saved.length));
		assertEquals(1, db.rawQuery("select * from done where chapterItemName='c1' and isOver='1'", null).getCount());
		// There is one row for c1 in all, so the existing unfinished row was marked over and no
		// second row was added.
		assertEquals(1, db.rawQuery("select * from done where chapterItemName='c1'", null).getCount());
		assertTrue(AppState.downloadQueue.isEmpty());
		// c2 exists because finishing c1 started the next queued URL.
		assertTrue(new File(dir, "c2.mp3").exists());
	}

	@Test
	public void failedDownloadIsNotReportedDone() {
		AppState.downloadQueue.clear();
		// Chapter 9 is the only entry, so any done broadcast could only come from it.
		enqueue(9);
		new DownloadTask(app).startDownload(0);
		idle(1000);
		AppState.downloadQueue.clear();
		idle(500);
		assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "done".equals(i.getStringExtra("tag"))));
	}

	@Test
	public void withoutNetworkTellsAndKeepsTheQueue() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// As in a process with no downloads screen yet, the netbad broadcast finds no list.
		Field list = DownloadFragment.class.getDeclaredField("downloadingAdapter");
		list.setAccessible(true);
		list.set(null, null);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new DownloadTask(app).startDownload(0);
		until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "netbad".equals(i.getStringExtra("tag"))));
		idle(500);
		// With no network both URLs stay queued, and only the first one ever got a task.
		assertEquals(Arrays.asList(a, b), AppState.downloadQueue);
		assertEquals(Arrays.asList(a), new ArrayList<>(AppState.downloadTasks.keySet()));
	}

	@Test
	public void serviceStartedAgainKeepsTheRunningDownload() {
		List<Runnable> held = new ArrayList<>();
		// Runnables go into this list and never run, so the task for a stays registered and
		// unfinished.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		new DownloadTask(app).startDownload(0);
		DownloadTask running = AppState.downloadTasks.get(a);
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Restarting the service while that task exists must reuse it: the same instance, no task
		// for b and an unchanged queue.
		Robolectric.buildService(AllDownloadService.class).create().startCommand(0, 1);
		idle(500);
		assertEquals(Arrays.asList(a), new ArrayList<>(AppState.downloadTasks.keySet()));
		assertSame(running, AppState.downloadTasks.get(a));
		assertEquals(Arrays.asList(a, b), AppState.downloadQueue);
		// The held task is cancelled at the end so it does not outlive the test.
		running.cancel(true);
	}

	@Test
	public void deletingTheRunningOneStartsTheNext() {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		new DownloadTask(app).startDownload(0);
		DownloadTask running = AppState.downloadTasks.get(a);
		// Both calls together stand for deleting the running chapter. Once the real pool is back,
		// c1 must be gone and c2 downloaded.
		running.setCancelled(true);
		running.cancel(true);
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		until(AppState.downloadQueue::isEmpty);
		assertTrue(AppState.downloadQueue.isEmpty());
		assertFalse(new File(dir, "c1.mp3").exists());
		assertTrue(new File(dir, "c2.mp3").exists());
	}
}
