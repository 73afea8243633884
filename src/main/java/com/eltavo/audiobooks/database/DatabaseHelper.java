/*
 * Opens the app's SQLite file audiobook.db at schema version 1 and, when the file is first
 * created, builds the fileDownloading table of download progress rows. onUpgrade changes nothing,
 * so raising the version number alone leaves existing tables as they are.
 */
package com.eltavo.audiobooks.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
  public DatabaseHelper(Context context) {
    super(context, "audiobook.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE fileDownloading(_id integer primary key autoincrement,bookName varchar(100),name varchar(500) ,downloadUrl varchar(100), savePath varchar(100), fileName varchar(100), downloadBytes INTEGER, totalBytes INTEGER,classItem BLOB,chapterItem BLOB)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
