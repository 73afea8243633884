/*
 * Turns seek bar progress into a player position in milliseconds and keeps it in seekPosition;
 * when the user releases the bar, the player seeks there.
 */
package com.eltavo.audiobooks;

import android.widget.SeekBar;

class ProgressSeekListener
				implements SeekBar.OnSeekBarChangeListener
{

		ProgressSeekListener(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
		{
				if(mainactivity.playService.getPlayer() != null)
						seekPosition = (int)((long)(mainactivity.playService.getPlayer().getDuration() * progress) / (long)seekbar.getMax());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekbar)
		{
				if(mainactivity.playService.getPlayer() != null)
						mainactivity.playService.getPlayer().seekTo(seekPosition);
		}

		// Target playback position in milliseconds
		int seekPosition;

		final MainActivity mainactivity;

}
