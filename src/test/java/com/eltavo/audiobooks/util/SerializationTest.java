/*
 * Round-trips a book and a chapter through CommonUtils.serialize and deserialize, and checks null
 * and bad input.
 */
package com.eltavo.audiobooks.util;

import static org.junit.Assert.*;

import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassItem;

import org.junit.Test;

/** CommonUtils.serialize/deserialize: the play record and the download queue rows keep their items this way. */
public class SerializationTest {
	@Test
	public void itemsSurviveARoundTrip() throws Exception {
		ClassItem book = new ClassItem();
		book.setInfo1("5");
		book.setInfo3("三国演义");
		ChapterItem chapter = new ChapterItem();
		chapter.setFileName("第二回");
		chapter.setIndex(1);
		chapter.setState(2);
		// Only a few fields are set and checked, and the chapter's int index and state must come
		// back too.
		ClassItem bookBack = (ClassItem) CommonUtils.deserialize(CommonUtils.serialize(book));
		ChapterItem chapterBack = (ChapterItem) CommonUtils.deserialize(CommonUtils.serialize(chapter));
		assertEquals("5", bookBack.getInfo1());
		assertEquals("三国演义", bookBack.getInfo3());
		assertEquals("第二回", chapterBack.getFileName());
		assertEquals(1, chapterBack.getIndex());
		assertEquals(2, chapterBack.getState());
	}

	@Test
	public void nullAndBadInput() throws Exception {
		// Null serializes to null, and bytes that are not a serialized object deserialize to null
		// instead of throwing.
		assertNull(CommonUtils.serialize(null));
		assertNull(CommonUtils.deserialize(new byte[] { 1, 2, 3 }));
		try {
			// A plain Object is not Serializable, and serialize reports this as a
			// ClassCastException rather than returning null.
			CommonUtils.serialize(new Object());
			fail();
		} catch (ClassCastException expected) {
		}
	}
}
