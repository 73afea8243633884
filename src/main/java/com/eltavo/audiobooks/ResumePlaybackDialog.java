/*
 * A confirm dialog that, on confirmation, resumes currentChapter of currentClass. It saves the
 * chapter name, sets book, author, play button and playlist URL, and then loads the book's
 * chapters.
 */
package com.eltavo.audiobooks;

import android.content.Context;

import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.view.ConfirmDialog;

class ResumePlaybackDialog extends ConfirmDialog
{

		ResumePlaybackDialog(MainActivity mainactivity, Context context, int theme, String title)
		{
				super(context, theme, title);
				this.mainactivity = mainactivity;
		}

		@Override
		public void onSure()
		{
				super.onSure();
				// currentChapter and currentClass must be set before the user confirms, because
				// both are read here.
				mainactivity.prefs.saveChapterName(mainactivity.currentChapter.getFileName());
				mainactivity.currentBook = mainactivity.currentClass.getInfo3();
				MainActivity.lastChapterName = mainactivity.currentChapter.getFileName();
				mainactivity.playTitle.setText(mainactivity.currentBook);
				mainactivity.currentAuthor = mainactivity.currentClass.getInfo6();
				mainactivity.authorView.setText(mainactivity.currentAuthor);
				MainActivity.chapterAdapter.setClassItem(mainactivity.currentClass);
				CommonUtils.playButtonImage = R.drawable.pause;
				mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
				mainactivity.prefs.setPlaylistUrl(mainactivity.currentClass.getInfo5());
				mainactivity.sideList.setTitle(mainactivity.currentClass.getInfo3());
				// Chapters load last, after chapterAdapter and prefs point at currentClass.
				mainactivity.loadBookChapters(mainactivity.currentClass);
		}

		// Activity whose player views are refreshed
		final MainActivity mainactivity;

}
