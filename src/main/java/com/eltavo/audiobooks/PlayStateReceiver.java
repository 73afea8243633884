package com.eltavo.audiobooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavo.audiobooks.util.CommonUtils;

/**
 * Sets the play button image from broadcasts. A "tag" extra marks a chapter change; otherwise the
 * service's playing state decides, and play is shown while no service is connected.
 */
class PlayStateReceiver extends BroadcastReceiver
{
		PlayStateReceiver(MainActivity mainactivity)
		{
				super();
				this.mainactivity = mainactivity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
				if(intent.hasExtra("tag"))
				{
						// A new chapter starts: reset the progress display
						CommonUtils.playButtonImage = R.drawable.pause;
						mainactivity.currentTimeView.setText("00:00");
						mainactivity.totalTimeView.setText("00:00");
						mainactivity.seekBar.setSecondaryProgress(0);
						mainactivity.seekBar.setProgress(0);
						MainActivity.chapterAdapter.setPlayingTitle(mainactivity.prefs.getChapterName());
						mainactivity.sideList.setSelection(MainActivity.chapterAdapter.getPosition());
				} else
				if(mainactivity.playService != null && mainactivity.playService.getPlayer() != null)
				{
						if(mainactivity.playService.isPlaying())
								CommonUtils.playButtonImage = R.drawable.pause;
						else
								CommonUtils.playButtonImage = R.drawable.play;
				} else
				{
						// With no service connected or no player yet, the button shows play.
						CommonUtils.playButtonImage = R.drawable.play;
				}
				// Every branch stores the chosen drawable id in playButtonImage first.
				mainactivity.playButton.setImageResource(CommonUtils.playButtonImage);
		}

		final MainActivity mainactivity;

}
