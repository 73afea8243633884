/*
 * Runs MainActivity UI updates chosen by the message's what value: 0 and 1 swap fragments into the
 * channel and search containers, and 3 prepares a book for playback from a ClassItem. Case 3
 * copies three of the item's fields into the activity, shows them, refreshes chapterAdapter and
 * hands its items to both the activity and CommonUtils, and may then send a play command. It
 * relies on the chapter page having been set first, as ClassItemCallback does before posting. It
 * also relies on activity.currentClass and currentChapter being non-null when a play command is
 * sent.
 */
package com.eltavo.audiobooks;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.util.CommonUtils;

import java.io.File;

class MainHandler extends Handler {
    final MainActivity activity;
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.switchFragment(activity.channelFragments, R.id.channel_content,
                    activity.channelNewFragment);
            break;
        case 1:
            activity.switchFragment(activity.extraFragments, R.id.search_content,
                    activity.searchResultFragment);
            break;
        case 3:
        	//加载播放音频
            ClassItem classItem = (ClassItem) msg.obj;
            activity.currentAuthor = classItem.getInfo6();
            activity.currentBook = classItem.getInfo3();
            activity.currentCover = classItem.getInfo11();

			activity.authorView.setText(activity.currentAuthor);
			activity.sideList.setTitle(activity.currentBook);

			activity.imageLoader.displayImage(activity.currentCover,
					activity.playIconButton, CommonUtils.createDisplayOptions(R.drawable.playicon2));

			MainActivity.chapterAdapter.updateItems();
			activity.setBookList(MainActivity.chapterAdapter.getItems());
			CommonUtils.setItems(MainActivity.chapterAdapter.getItems());
			// Plays only when both the book title and lastChapterName are non-empty. It prefers
			// the local file AudioBooks/<book>/<lastChapterName>.mp3 under external storage, and
			// otherwise plays the current chapter's URL.
			if (CommonUtils.isNotEmpty(activity.currentBook) && CommonUtils.isNotEmpty(MainActivity.lastChapterName)) {
				File file = new File(Environment.getExternalStorageDirectory().getPath() + "/AudioBooks/"
						+ activity.currentBook, MainActivity.lastChapterName + ".mp3");
	    		// The local branch takes getInfo13 from the message's item, the remote branch from
	    		// currentClass. Both take title and author from currentClass, not from the item,
	    		// and both use the cover stored above.
	    		if (file.exists()) {
	    			activity.sendPlayCommand("play", file.getAbsolutePath(), MainActivity.lastChapterName, 
	    								classItem.getInfo13(), activity.currentClass.getInfo3(), activity.currentClass.getInfo6(), 
	    								activity.currentCover);
	    		} else {
	    			activity.sendPlayCommand("play", activity.currentChapter.getDownloadUrl(), MainActivity.lastChapterName, 
	    								activity.currentClass.getInfo13(), activity.currentClass.getInfo3(), 
	    								activity.currentClass.getInfo6(), activity.currentCover);
	    		}
    		}
			// Runs even when no play command was sent: highlights the saved chapter.
			MainActivity.chapterAdapter.setPlayingTitle(MainActivity.lastChapterName);
            break;
        // Any other what value, 2 included, is ignored.
        default:
            break;
        }
    }

}
