package com.eltavo.audiobooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.view.MessageDialog;

/**
 * Reacts to player broadcasts by their "tag" extra: "exception", "buffer" or "play". Every
 * broadcast must carry that extra.
 */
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
				String s = intent.getStringExtra("tag");
				if(s.equals("exception"))
				{
						(new MessageDialog(mainactivity, R.style.MyDialog, "\u7F51\u7EDC\u8FDE\u63A5\u9519\u8BEF")).show();
						CommonUtils.pageSize = R.drawable.play;
						mainactivity.playButton.setImageResource(CommonUtils.pageSize);
				} else
				if(s.equals("buffer"))
				{
						// -1 means no buffer value, and the secondary progress is left unchanged.
						int j = intent.getIntExtra("buffer", -1);
						if(j != -1)
								mainactivity.seekBar.setSecondaryProgress(j);
				} else
				if(s.equals("play"))
				{
						String s1 = intent.getStringExtra("itemName");
						int i = intent.getIntExtra("position", -1);
						mainactivity.playState = 0;
						// pageCount and pageIndex take the position and duration even when either
						// is -1.
						CommonUtils.pageCount = i;
						int k = intent.getIntExtra("duration", -1);
						CommonUtils.pageIndex = k;
						if(i != -1 && k != -1)
						{
								// Progress is max × position / duration. For example, max 100,
								// position 30000 ms and duration 120000 ms give 25.
								int l = (int)((long)(mainactivity.seekBar.getMax() * i) / (long)k);
								mainactivity.seekBar.setProgress(l);
								mainactivity.currentTimeView.setText(CommonUtils.formatDuration(Long.valueOf(i)));
								mainactivity.totalTimeView.setText(CommonUtils.formatDuration(Long.valueOf(k)));
								mainactivity.playTitle.setText((new StringBuilder(String.valueOf(mainactivity.currentBook))).append("(").append(s1).append(")").toString());
						}
						// Position reached the end of the chapter
						if(i == k)
						{
								// At chapter end the button shows play before the next chapter is
								// requested.
								CommonUtils.pageSize = R.drawable.play;
								mainactivity.playButton.setImageResource(CommonUtils.pageSize);
								mainactivity.playNextChapter();
						} else
						{
								CommonUtils.pageSize = R.drawable.pause;
								mainactivity.playButton.setImageResource(CommonUtils.pageSize);
						}
				}
		}

		final MainActivity mainactivity;

}
