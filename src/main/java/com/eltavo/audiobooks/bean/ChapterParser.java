/*
 * Parses a book's chapter list into ChapterItem objects and marks each one's download state. Item
 * attributes are read by position. When the sourceurl element closes, a readable database is
 * opened and checkDownloadState sets the state of every item collected so far. It uses the done
 * table, the file on external storage and AppState.downloadQueue.
 */
package com.eltavo.audiobooks.bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.eltavo.audiobooks.base.XmlParser;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.util.AppState;

/**
 * 书籍章节实体解析器
 * */
public class ChapterParser extends XmlParser {
  /**
   * Position given to each item at its end tag. It is an instance field, so a second parse on the
   * same parser keeps counting from where the first stopped.
   */
  private int index = 0;
  private DatabaseHelper dbHelper;
  private SQLiteDatabase database;
  private Cursor cursor;

  public ChapterParser(Context context) {
	    try {
	      dbHelper = new DatabaseHelper(context);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
  }
  // 解析,并确认该条目是否下载完成
  @Override
  public void parse(String xmlString) throws IOException, XmlPullParserException {
    super.parse(xmlString);
    ChapterItem item = null;
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          if (!parser.getName().equals("sourceurl")) {
            if (parser.getName().equals("item")) {
              item = new ChapterItem();
              // Attributes are taken by position 0 to 3, so the XML must list chapter name, file
              // name, URL and book name in that order.
              item.setChapterName(parser.getAttributeValue(0));
              item.setFileName(parser.getAttributeValue(1));
              item.setDownloadUrl(parser.getAttributeValue(2));
              item.setBookName(parser.getAttributeValue(3));
            }
          }
          break;
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("item")) {
            item.setIndex(index);
            items.add(item);
            index++;
            item = null;
          } else if (parser.getName().equals("sourceurl")) {
            // Only items already in the list when sourceurl closes get a state here.
            database = dbHelper.getReadableDatabase();
            for (Object itemObject : items) {
              ChapterItem chapter = (ChapterItem) itemObject;
              chapter.setState(checkDownloadState(chapter.getDownloadUrl(), chapter.getFileName()));
            }
            database.close();
          }
          break;
      }
        
      eventType = parser.next();
    }
  }
  
  /* 检查文件下载状态是否完成 */
  private int checkDownloadState(String url, String fileName) {
      cursor = database.rawQuery("select bookName from done where downloadUrl=? and isOver=?", new String[] { url, "1" });
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        String innerBookName = cursor.getString(cursor.getColumnIndex("bookName"));
        // A finished record is not enough on its own: the file must exist as
        // AudioBooks/<bookName>/<fileName>.mp3 on external storage, otherwise the state is 2.
        if (!new File(Environment.getExternalStorageDirectory().getPath() + "/AudioBooks/" + innerBookName, fileName + ".mp3").exists()) {
          cursor.close();
          return 2;
        }
        cursor.close();
        return 0;
      } else {
        cursor.close();
        boolean flag = false;
        // With no finished record, the state is 1 if the URL is in AppState.downloadQueue and 2
        // otherwise.
        int size = AppState.downloadQueue.size();
        for (int i = 0; i < size; i++) {
          String listItem = AppState.downloadQueue.get(i);
          if (listItem.equals(url)) {
            flag = true;
            break;
          }
        }
        if (!flag) {
          return 2;
        }
        return 1;
      }
  }
}
