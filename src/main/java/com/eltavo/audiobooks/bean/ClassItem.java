/*
 * Holds thirteen strings and can be parcelled or serialized. The accessors cross over at the ends:
 * setInfo1 and getInfo1 use field info13, and setInfo13 and getInfo13 use field info1. The other
 * accessors match their field by number.
 */
package com.eltavo.audiobooks.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassItem implements Parcelable, Serializable {
	private String info1;
	private String info2;
	private String info3;
	private String info4;
	private String info5;
	private String info6;
	private String info7;
	private String info8;
	private String info9;
	private String info10;
	private String info11;
	private String info12;
	private String info13;

	public String getInfo13() {
		return info1;
	}

	public void setInfo13(String info) {
		this.info1 = info;
	}

	public String getInfo1() {
		return info13;
	}

	public void setInfo1(String info13) {
		this.info13 = info13;
	}

	public String getInfo3() {
		return this.info3;
	}

	public void setInfo2(String info) {
		this.info2 = info;
	}

	public String getInfo4() {
		return this.info4;
	}

	public void setInfo3(String info) {
		this.info3 = info;
	}

	public String getInfo5() {
		return this.info5;
	}

	public void setInfo4(String info) {
		this.info4 = info;
	}

	public String getInfo6() {
		return this.info6;
	}

	public void setInfo5(String info) {
		this.info5 = info;
	}

	public String getInfo7() {
		return this.info7;
	}

	public void setInfo6(String info) {
		this.info6 = info;
	}

	public String getInfo8() {
		return this.info8;
	}

	public void setInfo7(String info) {
		this.info7 = info;
	}

	public String getInfo9() {
		return this.info9;
	}

	public void setInfo8(String info) {
		this.info8 = info;
	}

	public String getInfo10() {
		return this.info10;
	}

	public void setInfo9(String info) {
		this.info9 = info;
	}

	public String getInfo11() {
		return this.info11;
	}

	public void setInfo10(String info) {
		this.info10 = info;
	}

	public String getInfo12() {
		return this.info12;
	}

	public void setInfo11(String info) {
		this.info11 = info;
	}

	public void setInfo12(String info) {
		this.info12 = info;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Order matters: field info13 is written first and field info1 last. ClassItemCreator
		// passes the first string to setInfo1, which stores it in info13, and the last to
		// setInfo13, which stores it in info1, so each value returns to its own field.
		dest.writeString(this.info13);
		dest.writeString(this.info2);
		dest.writeString(this.info3);
		dest.writeString(this.info4);
		dest.writeString(this.info5);
		dest.writeString(this.info6);
		dest.writeString(this.info7);
		dest.writeString(this.info8);
		dest.writeString(this.info9);
		dest.writeString(this.info10);
		dest.writeString(this.info11);
		dest.writeString(this.info12);
		dest.writeString(this.info1);
	}

	public static final Parcelable.Creator CREATOR = new ClassItemCreator();
}
