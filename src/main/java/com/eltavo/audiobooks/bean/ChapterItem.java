/*
 * Carries one chapter's name, audio file name, download URL, book name, list position and download
 * state. It can be passed as a Parcelable or serialized, and CREATOR rebuilds it through
 * ChapterItemCreator.
 */
package com.eltavo.audiobooks.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChapterItem implements Parcelable, Serializable {
	private String chapterName;
	private String fileName;
	private String downloadUrl;
	private String bookName;
	private int state;// 0是完成，1是等待下载，2是待下载
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookName() {
		return bookName;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The write order is name, file, URL, book, state, index. ChapterItemCreator.fromParcel
		// reads in the same order, so changing one requires changing the other.
		dest.writeString(chapterName);
		dest.writeString(fileName);
		dest.writeString(downloadUrl);
		dest.writeString(bookName);
		dest.writeInt(state);
		dest.writeInt(index);
	}

	public static final Parcelable.Creator CREATOR = new ChapterItemCreator();
}
