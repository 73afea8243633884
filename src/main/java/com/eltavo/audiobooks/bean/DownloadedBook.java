/*
 * Holds a downloaded book's ClassItem with its chapter count, kept as a String; after construction
 * only the count can be replaced, not the ClassItem.
 */
package com.eltavo.audiobooks.bean;

public class DownloadedBook {
 	private String chapterCount;
 	private ClassItem classItem;
 	
 	public DownloadedBook(String chapterCount, ClassItem classItem) {
		super();
		this.chapterCount = chapterCount;
		this.classItem = classItem;
	}
	
	public String getChapterCount() {
		return chapterCount;
	}
	
	public void setChapterCount(String chapterCount) {
		this.chapterCount = chapterCount;
	}

	public ClassItem getClassItem() {
		return classItem;
	}
 	 	
 }
