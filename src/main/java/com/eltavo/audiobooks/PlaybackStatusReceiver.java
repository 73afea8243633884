/*
 * Handles playback broadcasts according to their "tag" extra. "exception" shows an error dialog
 * and the play image, and "buffer" moves the seek bar's secondary progress. "play" updates
 * progress, elapsed and total time and the title, and at chapter end starts the next chapter.
 * Other tags change nothing.
 */
package com.eltavo.audiobooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.view.MessageDialog;

class PlaybackStatusReceiver extends BroadcastReceiver
{
		PlaybackStatusReceiver(MainActivity mainactivity)
		{
				super();
				this.mainactivity = mainactivity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
				String tag = intent.getStringExtra("tag");
				if(tag.equals("exception"))
				{
						(new MessageDialog(mainactivity, R.style.MyDialog, "\u7F51\u7EDC\u8FDE\u63A5\u9519\u8BEF")).show();
						CommonUtils.playButtonImage = R.drawable.play;
						mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
				} else
				if(tag.equals("buffer"))
				{
						// Without a "buffer" extra the value is -1 and the secondary progress
						// stays as it is.
						int buffer = intent.getIntExtra("buffer", -1);
						if(buffer != -1)
								mainactivity.seekBar.setSecondaryProgress(buffer);
				} else
				if(tag.equals("play"))
				{
						String itemName = intent.getStringExtra("itemName");
						int position = intent.getIntExtra("position", -1);
						mainactivity.playState = 0;
						// playPosition and playDuration take the position and duration even when
						// either is -1.
						CommonUtils.playPosition = position;
						int duration = intent.getIntExtra("duration", -1);
						CommonUtils.playDuration = duration;
						// The seek bar, the time views and the title change only when both extras
						// are present.
						if(position != -1 && duration != -1)
						{
								// Progress is max × position / duration; with max 100, position
								// 30000 and duration 120000 this gives 25.
								mainactivity.seekBar.setProgress((int)((long)(mainactivity.seekBar.getMax() * position) / (long)duration));
								mainactivity.currentTimeView.setText(CommonUtils.formatDuration(Long.valueOf(position)));
								mainactivity.totalTimeView.setText(CommonUtils.formatDuration(Long.valueOf(duration)));
								mainactivity.playTitle.setText(mainactivity.currentBook + "(" + itemName + ")");
						}
						// Position reached the end of the chapter
						if(position == duration)
						{
								CommonUtils.playButtonImage = R.drawable.play;
								mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
								mainactivity.playNextChapter();
						} else
						{
								CommonUtils.playButtonImage = R.drawable.pause;
								mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
						}
				}
		}

		final MainActivity mainactivity;

}
