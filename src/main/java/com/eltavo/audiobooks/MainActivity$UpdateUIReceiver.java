/*
 * Listens for a finished-download broadcast tagged "done" and reflects it in the static adapters
 * of MainActivity. The first chapter whose download URL equals alreadyUrl is set to state 0 in
 * downloadAdapter and in chapterAdapter, and each list is refreshed once. When bookName is the
 * open book, the finished list is reloaded from disk through loadDoneBooks.
 */
package com.eltavo.audiobooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavo.audiobooks.bean.ChapterItem;

public class MainActivity$UpdateUIReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getStringExtra("tag").equals("done"))
    {
      String alreadyUrl = intent.getStringExtra("alreadyUrl");
      String bookName = intent.getStringExtra("bookName");
      if (MainActivity.downloadAdapter != null)
      {
        int count = MainActivity.downloadAdapter.getCount();
        for (int i = 0; i < count; i++)
        {
          ChapterItem downloadItem = (ChapterItem)MainActivity.downloadAdapter.getItem(i);
          if (downloadItem.getDownloadUrl().equals(alreadyUrl))
          {
            downloadItem.setState(0);
            MainActivity.downloadAdapter.notifyDataSetChanged();
            break;
          }
        }
      }
      if (MainActivity.chapterAdapter != null)
      {
        int count = MainActivity.chapterAdapter.getCount();
        for (int i = 0; i < count; i++)
        {
          ChapterItem chapterItem = (ChapterItem)MainActivity.chapterAdapter.getItem(i);
          if (chapterItem.getDownloadUrl().equals(alreadyUrl))
          {
            chapterItem.setState(0);
            MainActivity.chapterAdapter.notifyDataSetChanged();
            break;
          }
        }
      }
      // Reloading only for the open book keeps the finished list showing that book's chapters.
      if (bookName.equals(MainActivity.currentBookName))
        MainActivity.doneAdapter.setItems(MainActivity.loadDoneBooks(MainActivity.currentBookName));
    }
  }
}
