/*
 * Holds one downloadable entry's id, links, name and description. Each field starts as an empty
 * string, so the getters return null only after a setter has been given null.
 */
package com.eltavo.audiobooks.bean;

public class ListItem {	

	public String id = "";
	public String downloadUrl = "";
	public String iconUrl = "";
	public String appName = "";
	public String intro = "";

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setId(String value) {
		id = value;

	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setDownloadUrl(String value) {
		downloadUrl = value;

	}

	public String getAppName() {
		return appName;
	}

	public void setIconUrl(String value) {
		iconUrl = value;

	}

	public String getIntro() {
		return intro;
	}

	public void setAppName(String value) {
		appName = value;
	}

	public void setIntro(String value) {
		intro = value;

	}

}
