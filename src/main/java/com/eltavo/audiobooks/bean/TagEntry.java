package com.eltavo.audiobooks.bean;

public class TagEntry {
 	private String name;
 	private ClassItem classItem;
 	
 	public TagEntry(String name, ClassItem classItem) {
		super();
		this.name = name;
		this.classItem = classItem;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public ClassItem getClassItem() {
		return classItem;
	}
 	 	
 }
