package com.eltavo.audiobooks.bean;

public class ListItem {	

	public String id = "";
	public String title = "";
	public String count = "";
	public String size = "";
	public String duration = "";

	public String getTitle() {
		return title;
	}

	public void setId(String value) {
		id = value;

	}

	public String getCount() {
		return count;
	}

	public void setTitle(String value) {
		title = value;

	}

	public String getSize() {
		return size;
	}

	public void setCount(String value) {
		count = value;

	}

	public String getDuration() {
		return duration;
	}

	public void setSize(String value) {
		size = value;
	}

	public void setDuration(String value) {
		duration = value;

	}

}
