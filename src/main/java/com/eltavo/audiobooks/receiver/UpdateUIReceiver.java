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
	public void onReceive(Context arg0, Intent arg1) {
		database = new DatabaseHelper(arg0).getWritableDatabase();
		tag = arg1.getStringExtra("tag");
		if (tag.equals("done")) {
			finishedUrl = arg1.getStringExtra("alreadyUrl");
			database.delete("fileDownloading", "downloadUrl=?",
					new String[] { finishedUrl });
		}
		database.close();
	}

}
