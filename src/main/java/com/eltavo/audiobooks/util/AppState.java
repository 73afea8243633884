package com.eltavo.audiobooks.util;

import android.os.Build;

import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.download.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide mutable state kept in static fields and shared by every screen.
 */
public final class AppState {
	public static List<String> downloadQueue = new ArrayList();
	public static Map<String, Float> downloadProgress = new HashMap();
	public static Map<String, ClassChapterPair> downloadItems = new HashMap();
	/**
	 * Keyed by the strings in downloadQueue; DownloadFragment pauses and resumes only the keys that
	 * have a task here.
	 */
	public static HashMap<String,DownloadTask> downloadTasks=new HashMap<String,DownloadTask>();
	public static String systemRelease=Build.VERSION.RELEASE;
}
