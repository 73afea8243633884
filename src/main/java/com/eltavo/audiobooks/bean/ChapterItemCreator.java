/*
 * Rebuilds ChapterItem objects from a Parcel for ChapterItem.CREATOR, reading fields in the order
 * writeToParcel wrote them, and makes typed ChapterItem arrays.
 */
package com.eltavo.audiobooks.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ChapterItemCreator implements Parcelable.Creator {
    public ChapterItem fromParcel(Parcel source) {
      ChapterItem chapter = new ChapterItem();
      chapter.setChapterName(source.readString());
      chapter.setFileName(source.readString());
      chapter.setDownloadUrl(source.readString());
      chapter.setBookName(source.readString());
      chapter.setState(source.readInt());
      chapter.setIndex(source.readInt());
      return chapter;
    }
    
    /**
     * The array is typed ChapterItem[] even though newArray is declared to return Object[].
     */
    public ChapterItem[] newChapterArray(int size) {
      return new ChapterItem[size];
    }
 
    @Override
    public Object createFromParcel(Parcel source) {
      return fromParcel(source);
    }
 
    @Override
    public Object[] newArray(int size) {
      return newChapterArray(size);
    }
}
