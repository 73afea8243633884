/*
 * Static helpers and shared state: playback values, the current chapter list, per-position
 * selection flags for the finished-books list, and conversions for image options, Java
 * serialization, durations and text checks. deserialize turns database blobs back into objects,
 * and serialize produces such byte arrays.
 */
package com.eltavo.audiobooks.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.eltavo.audiobooks.bean.ChapterItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	public static int playDuration;
	public static int playPosition;
	public static int playButtonImage;

	public static boolean networkAlertOn = false;

	/**
	 * One list instance lives for the app's lifetime; setItems replaces its contents in place, so
	 * lists returned by getItems earlier see the new items.
	 */
	private static List<ChapterItem> items = new ArrayList<ChapterItem>();

	/**
	 * Raw list of Boolean flags indexed by adapter position; DownloadFragment counts the true ones
	 * before deleting.
	 */
	public static ArrayList selected = new ArrayList();

	/**
	 * One drawable serves for loading, empty URI and failure, with caching both in memory and on
	 * disk.
	 */
	public static DisplayImageOptions createDisplayOptions(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * Any failure is logged and gives null, so callers receive null instead of an exception.
	 */
	public static Object deserialize(byte[] bytes) {
		Object obj = null;

		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);

			ObjectInputStream objIn = new ObjectInputStream(byteIn);

			obj = objIn.readObject();
			byteIn.close();
			objIn.close();

		} catch (Exception e) {
			System.out.println("translation" + e.getMessage());
			e.printStackTrace();
		}

		return obj;
	}
	
	/**
	 * Converts milliseconds to text; integer division drops the sub-second part. Under a minute it
	 * gives "00:ss", for example 7000 gives "00:07". Under an hour the minutes are unpadded and
	 * the seconds padded, for example 65000 gives "1:05". From one hour on nothing is padded:
	 * 3725000 is 3725 s, which is 62 min 5 s, giving "1:2:5".
	 */
	public static String formatDuration(Long duration) {
		String currentDuration;
		int totalSeconds = duration.intValue() / 1000;

		if (totalSeconds >= 60) {
			int minutes = totalSeconds / 60;
			int second = totalSeconds % 60;
			if (minutes >= 60) {
				int h = minutes / 60;
				int m = minutes % 60;
				currentDuration = h + ":" + m + ":" + second;
			} else {
				if (second < 10) {
					currentDuration = minutes + ":" + "0" + second;
				} else {
					currentDuration = minutes + ":" + second;
				}
			}
		} else {
			if (totalSeconds < 10) {
				currentDuration = "00:" + "0" + totalSeconds;
			} else {
				currentDuration = "00:" + totalSeconds;
			}

		}

		return currentDuration;
	}

	public static List<ChapterItem> getItems() {
		return items;
	}

	/**
	 * Needs an Activity context with a focused view, since the window token comes from the view
	 * that currently has focus.
	 */
	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {

			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), 0);

		}
	}

	public static void setItems(List v) {

		items.clear();
		items.addAll(v);
	}

	/**
	 * True only for a non-null string with at least one character.
	 */
	public static boolean isNotEmpty(String v) {

		return v != null && (!v.equals("")) && v.length() > 0 ? true : false;
	}

	/**
	 * Returns null for null input; an object that is not Serializable fails the cast with
	 * ClassCastException.
	 */
	public static byte[] serialize(Object object) throws IOException {
        if (object == null) {
            return null;
        }
        Serializable serializableObject = (Serializable) object;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(serializableObject);
        return baos.toByteArray();
    }
	
    public static boolean isSdkAtLeast(int apiLevel) {
        return android.os.Build.VERSION.SDK_INT >= apiLevel;
    }
}
