/*
 * Deletes a finished download's row from the fileDownloading table when a broadcast carries the
 * tag "done", matching rows on the URL in the alreadyUrl extra. Any other tag only opens and
 * closes the database.
 */
package com.eltavo.audiobooks.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.eltavo.audiobooks.database.DatabaseHelper;

public class UpdateUIReceiver extends BroadcastReceiver {
	private String finishedUrl;
	private SQLiteDatabase database;
	private String tag;

	@Override
	public void onReceive(Context context, Intent intent) {
		database = new DatabaseHelper(context).getWritableDatabase();
		tag = intent.getStringExtra("tag");
		if (tag.equals("done")) {
			finishedUrl = intent.getStringExtra("alreadyUrl");
			database.delete("fileDownloading", "downloadUrl=?",
					new String[] { finishedUrl });
		}
		database.close();
	}

}
