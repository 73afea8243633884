/*
 * Serves two lists and tells them apart by the exact class of the list's adapter. A tap on a
 * downloaded book points doneList at a cleared doneAdapter and sets the redirect fields. It then
 * puts doneView into the right sliding layer and opens it, and PanelOpenListener fills the
 * chapters when opening ends. A tap on a downloaded chapter reads the book's serialized ClassItem
 * from the done table and restores book, author and playlist URL. It then loads that book's
 * chapters for playback.
 */
package com.eltavo.audiobooks;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltavo.audiobooks.adapter.DoneListAdapter;
import com.eltavo.audiobooks.adapter.DownloadedBookAdapter;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.util.CommonUtils;

class ItemClickHandler
				implements AdapterView.OnItemClickListener
{

		ItemClickHandler(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onItemClick(AdapterView adapterview, View view, int i, long l)
		{
				// getClass() == matches only these exact adapter classes; a subclass adapter would
				// fall through both branches.
				if(adapterview.getAdapter().getClass() == DownloadedBookAdapter.class)
				{
						mainactivity.doneList.setAdapter(MainActivity.doneAdapter);
						MainActivity.doneAdapter.clearItems();
						String title = ((TextView)view.findViewById(R.id.title)).getText().toString();
						// PanelOpenListener reads these two fields in onOpened to load the
						// chapters of currentBookName.
						mainactivity.redirectMode = "downloadListener1";
						mainactivity.redirected = true;
						if(title != null && title.length() > 0)
						{
								MainActivity.currentBookName = title;
								// Clearing the layer first leaves doneView as its only child.
								mainactivity.rightSlidingLayer.removeAllViews();
								// The view goes back in also while the layer is opening; the layer
								// is opened only while it is closed.
								mainactivity.rightSlidingLayer.addView(mainactivity.doneView);
								if(!mainactivity.rightSlidingLayer.isOpened())
								{
										mainactivity.rightSlidingLayer.openLayer(true);
								}
								mainactivity.doneTitle.setText(title);
								mainactivity.doneToggleButton.setImageResource(R.drawable.continue_btn);
						}
				} else
				if(adapterview.getAdapter().getClass() == DoneListAdapter.class)
				{
						MainActivity.lastBookName = ((TextView)view.findViewById(R.id.title)).getText().toString();
						// The downNums view's text serves as the chapter name in the lookup key.
						MainActivity.lastChapterName = ((TextView)view.findViewById(R.id.downNums)).getText().toString();
						// The downloaded chapter row stores its book as a serialized blob
						Cursor cursor = MainActivity.database.rawQuery("select classItem from done where bookName=? and chapterItemName=?", new String[] {
								MainActivity.lastBookName, MainActivity.lastChapterName
						});
						// Only the first row matching book name and chapter name is read.
						cursor.moveToFirst();
						byte[] classItemBytes = cursor.getBlob(cursor.getColumnIndex("classItem"));
						cursor.close();
						// The deserialized item supplies the book title (info3), author (info6)
						// and playlist URL (info5) used below.
						ClassItem classitem = (ClassItem)CommonUtils.deserialize(classItemBytes);
						mainactivity.prefs.saveChapterName(MainActivity.lastChapterName);
						mainactivity.currentBook = classitem.getInfo3();
						mainactivity.playTitle.setText(mainactivity.currentBook);
						mainactivity.currentAuthor = classitem.getInfo6();
						mainactivity.authorView.setText(mainactivity.currentAuthor);
						MainActivity.chapterAdapter.setClassItem(classitem);
						CommonUtils.playButtonImage = R.drawable.pause;
						mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
						mainactivity.prefs.setPlaylistUrl(classitem.getInfo5());
						mainactivity.sideList.setTitle(classitem.getInfo3());
						// Chapters load only after chapterAdapter, prefs and the player views have
						// been pointed at the restored book.
						mainactivity.loadBookChapters(classitem);
				}
		}

		final MainActivity mainactivity;

}
