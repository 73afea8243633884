package com.eltavo.audiobooks.bean;

/**
 * A row of a downloaded book's chapter list; index is the chapter's place in the book.
 */
public class BookInfo {
	private String iconUrl;
	private String title;
	private String downNums;
	private String readNums;
	private String author;
	private int index;

	public BookInfo(String iconUrl, String title, String downNums,
			String readNums, String author, int index) {
		this.iconUrl = iconUrl;
		this.title = title;
		this.downNums = downNums;
		this.readNums = readNums;
		this.author = author;
		this.index = index;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDownNums() {
		return downNums;
	}

	public String getReadNums() {
		return readNums;
	}

	public String getAuthor() {
		return author;
	}

	public int getIndex() {
		return index;
	}
}
