/*
 * Caches the cover, title, chapter count, read count, author and delete box of one row.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 已下载的条目
 */
class DownloadedBookHolder {
	ImageView icon;
	TextView title;
	TextView chapterCount;//共多少章
	TextView readNums;//播听次数
	TextView author;
	CheckBox selectBox;
}
