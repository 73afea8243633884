/*
 * Plays chapters of one book through MainActivity and PlayService: chapter 1, marked downloaded
 * and given a local file, plays from that file, and the next chapters stream from the catalogue's
 * files url. Along the way the test checks the player bar's text and cover, the notification,
 * pause and play, seeking, the next button, moving on at a chapter's end and the chapter drawer.
 * Waits for player updates go through tick, which idles the looper until PlayService rewrites the
 * total time.
 */
package com.eltavo.audiobooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.eltavo.audiobooks.network.UrlConstants;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

/** Job 6: playing chapters through PlayService, the player bar, the notification and the drawer. */
public class PlayJobTest extends HostTestBase {
	@Test
	public void playsChaptersThroughPlayerBarAndDrawer() throws Exception {
		MainActivity main = startApp();
		// chapter 1 is downloaded, so it plays from its file; the others stream
		File local = new File(Environment.getExternalStorageDirectory(), "AudioBooks/西游记/第一回 灵根育孕源流出.mp3");
		local.getParentFile().mkdirs();
		local.createNewFile();
		// Chapter urls live under files/ beside the xml/ catalogue path, so the base is rewritten.
		String files = UrlConstants.baseUrl.replace("xml/", "files/");
		// A done row with isOver '1' for chapter 1's url marks it as downloaded, which makes
		// playback choose the local file.
		MainActivity.database.execSQL("insert into done(downloadUrl, bookName, isOver) values(?, '西游记', '1')", new String[] { files + "1-1.mp3" });
		BrowseJobsTest.open(main, (AdapterView<?>) main.findViewById(R.id.grid_classic), BrowseJobsTest.xiyouji(main));
		main.findViewById(R.id.detail_rec).performClick();
		until(() -> MainActivity.downloadAdapter.getCount() > 0);
		idle(100);
		ListView chapters = (ListView) main.detailRecFragment.getView().findViewById(android.R.id.list);
		chapters.performItemClick(chapters.getChildAt(0), 0, 0);
		tick(main);
		MediaPlayer player = main.playService.getPlayer();
		assertEquals(DataSource.toDataSource(local.getAbsolutePath()), shadowOf(player).getDataSource());
		assertEquals("西游记(第一回 灵根育孕源流出)", main.playTitle.getText());
		assertEquals("1:00", main.totalTimeView.getText());
		assertEquals("吴承恩", main.authorView.getText());
		BrowseJobsTest.assertCover(main.playIconButton);
		assertNotNull(shadowOf(main.playService).getLastForegroundNotification());
		main.playButton.performClick();
		assertFalse(player.isPlaying());
		main.playButton.performClick();
		assertTrue(player.isPlaying());
		// dragging the seek bar to its middle
		SeekBar.OnSeekBarChangeListener drag = shadowOf(main.seekBar).getOnSeekBarChangeListener();
		// Setting progress in code does not call the listener, so onStopTrackingTouch is invoked
		// directly; half of the 60000 ms length must put the position at 30000 or more.
		main.seekBar.setProgress(main.seekBar.getMax() / 2);
		drag.onStopTrackingTouch(main.seekBar);
		idle(100);
		assertTrue(player.getCurrentPosition() >= 30000);
		main.findViewById(R.id.next).performClick();
		tick(main);
		assertEquals("西游记(第二回 悟彻菩提真妙理)", main.playTitle.getText());
		assertEquals(DataSource.toDataSource(files + "1-2.mp3"), shadowOf(player).getDataSource());
		// the end of a chapter plays the next one
		player.seekTo(59500);
		tick(main);
		assertEquals("第三回 四海千山皆拱伏", main.prefs.getChapterName());
		// the drawer lists the chapters, the playing one highlighted; a tap plays that chapter
		main.findViewById(R.id.menu).performClick();
		assertEquals(View.VISIBLE, main.sideList.getVisibility());
		ListView drawer = main.sideList.getListView();
		idle(100);
		// The third row belongs to the playing chapter, so only it should carry the yetlist_bg
		// highlight.
		assertEquals(R.drawable.yetlist_bg, shadowOf(drawer.getChildAt(2).findViewById(R.id.bg).getBackground()).getCreatedFromResId());
		drawer.performItemClick(drawer.getChildAt(1), 1, 1);
		tick(main);
		assertEquals("西游记(第二回 悟彻菩提真妙理)", main.playTitle.getText());
	}

	/** Waits, without moving the player's clock, for PlayService's once-a-second progress report. */
	private static void tick(MainActivity main) throws InterruptedException {
		// Clearing the text first lets the loop detect a fresh report; it tries at most 500 times,
		// about 5 s, and on timeout just returns so the following assertions fail.
		main.totalTimeView.setText("");
		for (int i = 0; i < 500 && main.totalTimeView.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
