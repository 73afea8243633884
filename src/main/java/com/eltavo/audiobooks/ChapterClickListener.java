/*
 * Handles taps on chapter rows and starts playback of the tapped chapter. A tap in the side list
 * picks the chapter from the book already loaded in chapterAdapter. A tap in any other list is
 * treated as the detail list: it takes book, author and cover from currentClass, picks the chapter
 * from downloadAdapter, then copies those rows into chapterAdapter so the side list shows the new
 * book. Both paths save the chapter name, mark it as playing, show the pause image and send a
 * "play" command. The command carries a local file path or a download URL, and all shared state
 * lives in MainActivity fields and its static adapters.
 */
package com.eltavo.audiobooks;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.util.CommonUtils;

import java.io.File;

class ChapterClickListener
				implements AdapterView.OnItemClickListener
{

		ChapterClickListener(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onItemClick(AdapterView adapterview, View view, int i, long l)
		{
				// The side list's own ListView marks a tap within the book already in
				// chapterAdapter; every other list takes the second branch.
				if(adapterview == mainactivity.sideList.getListView())
				{
						// Position i indexes chapterAdapter directly, with no header offset
						// subtracted.
						mainactivity.currentChapter = (ChapterItem)MainActivity.chapterAdapter.getItem(i);
						mainactivity.prefs.saveChapterName(mainactivity.currentChapter.getFileName());
						MainActivity.chapterAdapter.setPlayingTitle(mainactivity.currentChapter.getFileName());
						// The button switches to pause before any command is sent, including when
						// the local file is absent and nothing is sent.
						CommonUtils.playButtonImage = R.drawable.pause;
						mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
						// State 0: the chapter was downloaded and is played from local storage
						if(mainactivity.currentChapter.getState() == 0)
						{
								// The path is the external storage root, then "/AudioBooks/", then
								// the book name as folder, then the chapter name plus ".mp3"; book
								// "B" and chapter "C1" give <root>/AudioBooks/B/C1.mp3.
								File file = new File(Environment.getExternalStorageDirectory().getPath() + "/AudioBooks/" + mainactivity.currentBook, mainactivity.currentChapter.getFileName() + ".mp3");
								// When the file is missing, no command goes out, yet the title
								// line below is still updated.
								if(file.exists())
										mainactivity.sendPlayCommand("play", file.getAbsolutePath(), mainactivity.currentChapter.getFileName(), MainActivity.chapterAdapter.getClassItem().getInfo13(), mainactivity.currentBook, mainactivity.currentAuthor, mainactivity.currentCover);
						} else
						{
								// Any state other than 0 streams the chapter from its download
								// URL.
								mainactivity.sendPlayCommand("play", mainactivity.currentChapter.getDownloadUrl(), mainactivity.currentChapter.getFileName(), MainActivity.chapterAdapter.getClassItem().getInfo13(), mainactivity.currentBook, mainactivity.currentAuthor, mainactivity.currentCover);
						}
						mainactivity.playTitle.setText(mainactivity.currentBook + "(" + mainactivity.currentChapter.getFileName() + ")");
				} else
				{
						// The book fields are set first because the local file path below is built
						// from currentBook.
						mainactivity.currentBook = mainactivity.currentClass.getInfo3();
						mainactivity.currentAuthor = mainactivity.currentClass.getInfo6();
						mainactivity.currentCover = mainactivity.currentClass.getInfo11();
						// Rows of the detail list come from downloadAdapter, again indexed by i
						// without an offset.
						mainactivity.currentChapter = (ChapterItem)MainActivity.downloadAdapter.getItem(i);
						CommonUtils.playButtonImage = R.drawable.pause;
						mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
						mainactivity.prefs.saveChapterName(mainactivity.currentChapter.getFileName());
						MainActivity.chapterAdapter.setPlayingTitle(mainactivity.currentChapter.getFileName());
						if(mainactivity.currentChapter.getState() == 0)
						{
								File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/AudioBooks/" + mainactivity.currentBook, mainactivity.currentChapter.getFileName() + ".mp3");
								if(file1.exists())
										mainactivity.sendPlayCommand("play", file1.getAbsolutePath(), mainactivity.currentChapter.getFileName(), mainactivity.currentClass.getInfo13(), mainactivity.currentBook, mainactivity.currentAuthor, mainactivity.currentCover);
						} else
						{
								// info13 is read from currentClass here, because chapterAdapter
								// still holds the previous book until setClassItem runs below.
								mainactivity.sendPlayCommand("play", mainactivity.currentChapter.getDownloadUrl(), mainactivity.currentChapter.getFileName(), mainactivity.currentClass.getInfo13(), mainactivity.currentBook, mainactivity.currentAuthor, mainactivity.currentCover);
						}
						// chapterPath is saved as chapter info; it is the same value the detail
						// chapter list was built with.
						mainactivity.prefs.setPlaylistUrl(mainactivity.chapterPath);
						mainactivity.authorView.setText(mainactivity.currentAuthor);
						mainactivity.sideList.setTitle(mainactivity.currentBook);
						mainactivity.imageLoader.displayImage(mainactivity.currentCover, mainactivity.playIconButton, CommonUtils.createDisplayOptions(R.drawable.playicon2));
						// chapterAdapter takes the new book and its rows before setBookList and
						// CommonUtils.setItems read them back, so all three share one list;
						// setSelection then scrolls to the position chapterAdapter reports after
						// the swap.
						MainActivity.chapterAdapter.setClassItem(mainactivity.currentClass);
						MainActivity.chapterAdapter.setItems(MainActivity.downloadAdapter.getItems());
						mainactivity.setBookList(MainActivity.chapterAdapter.getItems());
						CommonUtils.setItems(MainActivity.chapterAdapter.getItems());
						mainactivity.sideList.setSelection(MainActivity.chapterAdapter.getPosition());
						mainactivity.playTitle.setText(mainactivity.currentBook + "(" + mainactivity.currentChapter.getFileName() + ")");
				}
		}

		final MainActivity mainactivity;

}
