/*
 * Stores the bound play service in MainActivity.playService when the service connects, getting it
 * from the binder cast to PlayBinder, and sets that field to null on disconnect; PlayStateReceiver
 * checks the field for null.
 */
package com.eltavo.audiobooks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eltavo.audiobooks.service.PlayBinder;

class PlayServiceConnection
				implements ServiceConnection
{

		PlayServiceConnection(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onServiceConnected(ComponentName componentname, IBinder ibinder)
		{
				mainactivity.playService = ((PlayBinder)ibinder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentname)
		{
				mainactivity.playService = null;
		}

		final MainActivity mainactivity;

}
