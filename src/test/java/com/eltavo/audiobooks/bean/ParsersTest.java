/*
 * Feeds hand-written XML to the book list, category and chapter parsers, and checks what each one
 * keeps, including on bad or short items. The chapter test also seeds the done table, the download
 * folder and the shared download queue, because the chapter parser reads all three to give each
 * chapter a state.
 */
package com.eltavo.audiobooks.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.util.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void bookListTakesPagesByPositionAndItemsByName() {
		BookListParser p = new BookListParser("<book totalpages=\"3\" pagecount=\"1\"><item wanjie=\"1\" id=\"7\" tag=\"武侠\""
				+ " title=\"T\" source=\"chapters/7.xml\" author=\"A\"/></book>");
		assertEquals(3, p.totalPages);
		assertEquals(1, p.pageCount);
		ClassItem item = (ClassItem) p.getItems().get(0);
		// The id, title, source and wanjie flag land in info1, info3, info5 and info12 even though
		// wanjie is written first, so item attributes are looked up by name.
		assertEquals("7 T chapters/7.xml 1 100003", item.getInfo1() + " " + item.getInfo3() + " " + item.getInfo5() + " " + item.getInfo12() + " " + item.getInfo13());
		// bad input is swallowed: no items, no exception
		assertEquals(0, new BookListParser("<book totalpages=\"x\" pagecount=\"0\"><item/></book>").getItems().size());
	}

	@Test
	public void categoriesTakeTheFirstAttributeAsName() throws Exception {
		CategoryParser p = new CategoryParser();
		// The second item's only attribute is label, yet it still becomes the name, and a name
		// with no matching drawable gets icon 0.
		p.parse("<tag><item name=\"武侠\"/><item label=\"外星\"/></tag>");
		CategoryItem known = (CategoryItem) p.getItems().get(0), unknown = (CategoryItem) p.getItems().get(1);
		assertEquals("武侠 " + R.drawable.wuxia + " 外星 0", known.getName() + " " + known.getIconRes() + " " + unknown.getName() + " " + unknown.getIconRes());
		// An item with no attributes has no first attribute to read.
		assertThrows(IndexOutOfBoundsException.class, () -> new CategoryParser().parse("<tag><item/></tag>"));
	}

	/** Chapters by attribute position; their download states are set at the sourceurl step. */
	@Test
	public void chapterStatesComeFromDoneTableFilesAndQueue() throws Exception {
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// The done table is created here with the columns that the inserts below fill.
		db.execSQL("create table done(downloadUrl, bookName, chapterItemName, classItem, chapterItem, isOver)");
		db.execSQL("insert into done(downloadUrl, bookName, isOver) values('u1', 'B', '1'), ('u3', 'B', '1'), ('u4', 'B', '0')");
		File dir = new File(Environment.getExternalStorageDirectory(), "AudioBooks/B");
		// Expected states traced from this setup: c1 is finished in done and on disk, giving 0,
		// and c2 is in the queue, giving 1. c3 is finished but has no file, and c4 has a file but
		// isOver '0', so both give 2.
		dir.mkdirs(); // c1 and c4 are on disk, c2 is queued
		new File(dir, "c1.mp3").createNewFile();
		new File(dir, "c4.mp3").createNewFile();
		AppState.downloadQueue.clear();
		AppState.downloadQueue.add("u2");
		StringBuilder xml = new StringBuilder("<chapters>");
		for (int n = 1; n <= 4; n++)
			xml.append("<item name=\"n" + n + "\" filename=\"c" + n + "\" url=\"u" + n + "\" bookname=\"B\"/>");
		ChapterParser p = new ChapterParser(app);
		p.parse(xml + "<sourceurl>x</sourceurl></chapters>");
		// The queue is static, so it is cleared right after parsing to keep it out of other tests.
		AppState.downloadQueue.clear();
		int[] states = { 0, 1, 2, 2 };
		for (int i = 0; i < 4; i++) {
			ChapterItem c = (ChapterItem) p.getItems().get(i);
			assertEquals("c" + (i + 1) + " u" + (i + 1) + " B " + i + " " + states[i],
					c.getFileName() + " " + c.getDownloadUrl() + " " + c.getBookName() + " " + c.getIndex() + " " + c.getState());
		}
		// With only name and url, the positional reads run past the item's two attributes.
		assertThrows(IndexOutOfBoundsException.class, () -> new ChapterParser(app).parse("<chapters><item name=\"n\" url=\"u\"/></chapters>"));
	}
}
