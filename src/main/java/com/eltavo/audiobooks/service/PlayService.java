/*
 * Plays chapters from URLs in a foreground service and keeps a custom notification with play/pause
 * and next buttons in step with the player. Clients bind through PlayBinder and call
 * handleCommand. startPlayback prepares the single MediaPlayer on a worker thread, and onPrepared
 * starts it. Helper classes in this package read and write the package-private fields directly:
 * notification buttons broadcast to PlayToggleReceiver and NextChapterReceiver, PhoneCallListener
 * pauses during calls, and a one-second timer drives ProgressHandler, which samples and broadcasts
 * progress.
 */
package com.eltavo.audiobooks.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.eltavo.audiobooks.LoadingActivity;
import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.util.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PlayService extends Service implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	public MediaPlayer mediaPlayer;
	PrefsHelper playerPrefs;
	/**
	 * "play" makes the next showNotification draw the pause icon, and that call then clears it.
	 * Any other non-null value makes the icon follow isPlaying(). Null leaves the layout's default
	 * icon.
	 */
	String action;
	private Intent launchIntent;
	private NotificationManager notificationManager;
	private Notification notification;
	private String pauseAction = "com.audiobooks.pause";
	private String nextAction = "com.audiobooks.next";
	private static int notificationId = 111;
	RemoteViews notificationView;
	private PendingIntent launchPendingIntent;
	private IBinder binder;
	private String author;
	private String coverUrl;
	Bitmap cover;
	String chapterTitle;
	private String bookTitle;
	String playUrl;
	String itemName;
	/**
	 * Set to -1 by a play command and to 0 by a pause command or a progress sample. While it is
	 * -1, PlayToggleReceiver will not start the player.
	 */
	int playState;
	/**
	 * Both values are in milliseconds from the last progress sample. ProgressHandler snaps
	 * position to duration during the final second.
	 */
	int position;
	int duration;
	String bookId;
	private Timer progressTimer = new Timer();

	PhoneStateListener phoneStateListener = new PhoneCallListener(this);
	private BroadcastReceiver pauseReceiver = new PlayToggleReceiver(this);
	private BroadcastReceiver nextReceiver = new NextChapterReceiver(this);

	/**
	 * Both button PendingIntents use request code 0, but their actions differ, so neither replaces
	 * the other.
	 */
	private PendingIntent buildPauseIntent() {
		Intent intent = new Intent(pauseAction);
		intent.putExtra("tag", "1");
		return PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent, 0);
	}

	private PendingIntent buildNextIntent() {
		Intent intent = new Intent(nextAction);
		intent.putExtra("tag", "2");
		return PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent, 0);
	}

	@SuppressLint("NewApi")
	public void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.tickerText = "正在播放";
		notificationView = new RemoteViews(getPackageName(),
				R.layout.layout_notify_play);
		notificationView.setTextViewText(R.id.play_title, bookTitle + "("
				+ chapterTitle + ")");
		notificationView.setTextViewText(R.id.author, author);
		notificationView.setImageViewBitmap(R.id.play_icon, cover);
		if (action != null) {
			if (action.equals("play")) {
				notificationView.setImageViewResource(R.id.play1,
						R.drawable.pause);
				action = "";
			} else if (mediaPlayer != null) {
				if (isPlaying()) {
					notificationView.setImageViewResource(R.id.play1,
							R.drawable.pause);
				} else if (!isPlaying()) {
					notificationView.setImageViewResource(R.id.play1,
							R.drawable.play);
				}
			}
		}
		notificationView.setOnClickPendingIntent(R.id.play1, buildPauseIntent());
		notificationView.setOnClickPendingIntent(R.id.next, buildNextIntent());
		notification.contentView = notificationView;
		// Tapping the notification body opens LoadingActivity through a launcher-style intent.
		launchIntent = new Intent(this, LoadingActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchPendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
				0);
		notification.contentIntent = launchPendingIntent;
		startForeground(notificationId, notification);
	}

	/**
	 * Stores the URL, item name and book id, since the worker thread reads playUrl from the
	 * service. Preparation runs off the calling thread because MediaPlayer.prepare() blocks until
	 * the stream is ready.
	 */
	public void startPlayback(String url, String itemName, String bookId) {
		playUrl = url;
		this.itemName = itemName;
		this.bookId = bookId;
		com.baidu.mobstat.f.a(getApplicationContext(), this.bookId, "播放", 1);
		Thread t = new Thread(new PlayerPrepareRunnable(this));
		t.start();
	}

	/**
	 * "play" records the chapter's metadata, sets playState to -1, starts preparing and fetches
	 * the cover. "paused" pauses only if the player is playing, and "continue" starts only if it
	 * is not. Every action ends with a notification refresh; for "play", the cover task redraws
	 * the notification again once its image load finishes.
	 */
	public void handleCommand(String action, String url, String chapterTitle,
			String bookId, String bookTitle, String author, String coverUrl) {
		this.action = action;
		if (action.equals("play")) {
			playState = -1;
			this.chapterTitle = chapterTitle;
			this.bookTitle = bookTitle;
			this.author = author;
			this.coverUrl = coverUrl;
			startPlayback(url, chapterTitle, bookId);
			new CoverLoadTask(this).execute(this.coverUrl);
		} else if (action.equals("paused")) {
			if (mediaPlayer != null) {
				if (isPlaying()) {
					mediaPlayer.pause();
					playState = 0;
				}
			}
		} else if (action.equals("continue")) {
			if (mediaPlayer != null) {
				if (!isPlaying()) {
					mediaPlayer.start();
				}
			}
		}
		showNotification();
	}

	/**
	 * A null player, or an exception from MediaPlayer.isPlaying in an illegal state, counts as not
	 * playing.
	 */
	public boolean isPlaying() {
		boolean isPlaying = false;
		if (mediaPlayer != null) {
			try {
				isPlaying = mediaPlayer.isPlaying();
			} catch (Exception e) {
			}
		}
		return isPlaying;
	}

	/**
	 * Nulling the field makes every later null check in the helper classes skip the released
	 * player.
	 */
	public void releasePlayer() {
		if (null != mediaPlayer) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new PlayBinder(this);
		}
		return binder;
	}

	/**
	 * Uses the same com.eltavo.updatesb action as the progress and error broadcasts; listeners
	 * tell them apart by the "tag" extra.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Intent intent = new Intent();
		intent.setAction("com.eltavo.updatesb");
		intent.putExtra("tag", "buffer");
		intent.putExtra("buffer", percent);
		getApplicationContext().sendBroadcast(intent);
	}

	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		playerPrefs = new PrefsHelper(getApplicationContext());
		IntentFilter pauseFilter = new IntentFilter();
		pauseFilter.addAction(pauseAction);
		registerReceiver(pauseReceiver, pauseFilter);
		IntentFilter nextFilter = new IntentFilter();
		nextFilter.addAction(nextAction);
		registerReceiver(nextReceiver, nextFilter);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		// The timer starts at once and repeats every second. Field initializers run in order
		// before onCreate, so progressTask and progressHandler already exist.
		progressTimer.schedule(progressTask, 0, 1000);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		releasePlayer();
		stopForeground(true);
		unregisterReceiver(pauseReceiver);
		unregisterReceiver(nextReceiver);
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		progressTimer.cancel();
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call
	 * onCompletion.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}

	/**
	 * Starts playback as soon as the player reports that it is prepared.
	 */
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	TimerTask progressTask = new ProgressTimerTask(this);
	Handler progressHandler = new ProgressHandler(this);

	public void play() {
		if (null != mediaPlayer) {
			mediaPlayer.start();
		}
	}

	
}
