/*
 * Moves playback to the chapter after the one saved in preferences when the notification's next
 * button broadcasts. It looks up the playing chapter by file name in CommonUtils.getItems(), then
 * saves and plays the following chapter, refreshes the notification and broadcasts the tag
 * "first".
 */
package com.eltavo.audiobooks.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.util.CommonUtils;

class NextChapterReceiver extends BroadcastReceiver {
	final PlayService service;
	NextChapterReceiver(PlayService service) {
		this.service = service;
	}
	public void onReceive(Context context, Intent intent) {
		int listSize = CommonUtils.getItems().size();
		int pos = 0;
		if (listSize > 0) {
			String playingChapter = service.playerPrefs.getChapterName();
			for (int index = 0; index < listSize; index++) {
				if (CommonUtils.getItems().get(index).getFileName()
						.equals(playingChapter)) {
					pos = index;
					break;
				} else {
					pos = 0;
				}
			}
			// If the saved name is not found, pos stays 0, so the second chapter plays. With three
			// chapters and the third playing, pos becomes 3, which fails the bound check, and
			// nothing happens.
			pos++;
			if (pos <= listSize - 1) {
				ChapterItem item = CommonUtils.getItems().get(pos);
				service.playerPrefs.saveChapterName(item.getFileName());
				service.chapterTitle = item.getFileName();
				service.action = "play";
				service.startPlayback(item.getDownloadUrl(), service.chapterTitle, service.bookId);
				service.showNotification();
				Intent stateIntent = new Intent("com.audiobooks.listen");
				stateIntent.putExtra("tag", "first");
				service.sendBroadcast(stateIntent);
			}
		}
	}
}
