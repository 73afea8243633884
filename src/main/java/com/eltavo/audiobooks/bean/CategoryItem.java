/*
 * Holds a category name and the drawable id shown for it; iconRes is 0 until set.
 */
package com.eltavo.audiobooks.bean;

public class CategoryItem {
  private String name;
  private int iconRes;
  
  public String getName() {
    return name;
  }
  public void setIconRes(int iconRes) {
	this.iconRes = iconRes;
  }
  public void setName(String name) {
    this.name = name;
  }
  public int getIconRes(){
	  return iconRes;
  }
}
