/*
 * Builds a done table and empty mp3 files for book B, then checks that loadDoneBooks keeps only
 * rows with isOver '1', orders them by the index stored in each serialized ChapterItem and returns
 * null for a book with no rows.
 */
package com.eltavo.audiobooks;

import static org.junit.Assert.*;

import android.os.Environment;

import com.eltavo.audiobooks.bean.BookInfo;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.util.CommonUtils;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** MainActivity.loadDoneBooks: only finished chapters with a file, in chapter order. */
public class LoadDoneBooksTest extends HostTestBase {
	@Test
	public void listsFinishedChaptersInChapterOrder() throws Exception {
		MainActivity.database = new DatabaseHelper(app).getWritableDatabase();
		MainActivity.database.execSQL("create table done(bookName, chapterItemName, classItem, chapterItem, isOver)");
		File dir = new File(Environment.getExternalStorageDirectory(), "AudioBooks/B");
		dir.mkdirs();
		ClassItem book = new ClassItem();
		String[] names = { "a", "b", "c", "d", "e" }, over = { "1", "1", "1", "0", null };
		// Indexes a 2, b 0 and c 1 sort to b,c,a; d has isOver '0' and e gets no row, so both are
		// left out.
		int[] index = { 2, 0, 1, 3, 4 };
		for (int i = 0; i < names.length; i++) {
			new File(dir, names[i] + ".mp3").createNewFile();
			ChapterItem chapter = new ChapterItem();
			chapter.setIndex(index[i]);
			if (over[i] != null)
				MainActivity.database.execSQL("insert into done values(?,?,?,?,?)",
						new Object[] { "B", names[i], CommonUtils.serialize(book), CommonUtils.serialize(chapter), over[i] });
		}
		List<BookInfo> chapters = MainActivity.loadDoneBooks("B");
		assertEquals("b,c,a", chapters.stream().map(BookInfo::getDownNums).collect(Collectors.joining(",")));
		// CommonUtils.selected is sized to one entry per listed chapter, here 3.
		assertEquals(3, CommonUtils.selected.size());
		assertNull(MainActivity.loadDoneBooks("none"));
	}
}
