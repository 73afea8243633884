/*
 * Rebuilds ClassItem objects from a Parcel for ClassItem.CREATOR and makes typed ClassItem arrays.
 */
package com.eltavo.audiobooks.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ClassItemCreator implements Parcelable.Creator {
 
    public ClassItem fromParcel(Parcel in) {
      ClassItem classItem = new ClassItem();
      // The reads must follow writeToParcel's order exactly; a reordered or dropped read shifts
      // every later string into the wrong field.
      classItem.setInfo1(in.readString());
      classItem.setInfo2(in.readString());
      classItem.setInfo3(in.readString());
      classItem.setInfo4(in.readString());
      classItem.setInfo5(in.readString());
      classItem.setInfo6(in.readString());
      classItem.setInfo7(in.readString());
      classItem.setInfo8(in.readString());
      classItem.setInfo9(in.readString());
      classItem.setInfo10(in.readString());
      classItem.setInfo11(in.readString());
      classItem.setInfo12(in.readString());
      classItem.setInfo13(in.readString());
      return classItem;
    }
    
    public ClassItem[] newClassItemArray(int size) {
      return new ClassItem[size];
    }
 
    @Override
    public Object createFromParcel(Parcel in) {
      return fromParcel(in);
    }
 
    @Override
    public Object[] newArray(int size) {
      return newClassItemArray(size);
    }
    
  }
