/*
 * Holds a ClassItem together with a ChapterItem, both fixed at construction and exposed only
 * through getters.
 */
package com.eltavo.audiobooks.bean;

public class ClassChapterPair {
	private ClassItem classItem;
	private ChapterItem chapterItem;
	
	public ClassChapterPair(ClassItem classItem, ChapterItem chapterItem) {
		super();
		this.classItem = classItem;
		this.chapterItem = chapterItem;
	}
	public ClassItem getClassItem() {
		return classItem;
	}
	public ChapterItem getChapterItem() {
		return chapterItem;
	}
}
