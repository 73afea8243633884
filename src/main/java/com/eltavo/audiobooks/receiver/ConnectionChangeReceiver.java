/*
 * Shows a toast on each connectivity broadcast: one when neither mobile nor Wi-Fi is connected, a
 * mobile-data warning when only mobile is connected, and nothing while Wi-Fi is connected.
 * getInstance keeps one shared receiver in a static field, built with the first context it is
 * given; contexts passed on later calls are ignored.
 */
package com.eltavo.audiobooks.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private Context context;
	public static ConnectionChangeReceiver instance;
	public ConnectionChangeReceiver(Context context) {
		super();
		this.context = context;
	}
	public static ConnectionChangeReceiver getInstance(Context context){
		if (instance==null) {
			instance = new ConnectionChangeReceiver(context);
		}
		return instance;
	}
	public void onReceive(Context receiverContext, Intent intent) {
		// The service lookup and both toasts use the context stored at construction, not the one
		// that comes with the broadcast.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// devices without a mobile radio report no mobile network info
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
			Toast.makeText(context, "暂无网络连接", Toast.LENGTH_SHORT).show();
		}else if (!wifiNetInfo.isConnected() && mobNetInfo != null && mobNetInfo.isConnected()) {
			Toast.makeText(context, "切换到2g/3g网络，请注意您的流量", Toast.LENGTH_SHORT).show();
		}
	}

}
