package com.eltavo.audiobooks.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ChapterItemCreator implements Parcelable.Creator {
    /**
     * Reads in the order ChapterItem.writeToParcel writes: four strings, then state, then index.
     */
    public ChapterItem fromParcel(Parcel source) {
      ChapterItem view = new ChapterItem();
      view.setChapterName(source.readString());
      view.setFileName(source.readString());
      view.setDownloadUrl(source.readString());
      view.setBookName(source.readString());
      view.setState(source.readInt());
      view.setIndex(source.readInt());
      return view;
    }
    
    /**
     * Typed helper. The Creator overrides return it as Object[].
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
