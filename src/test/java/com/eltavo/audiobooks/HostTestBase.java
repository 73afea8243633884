package com.eltavo.audiobooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.eltavo.audiobooks.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import catalogue.CatalogueServer;

/** Does the host's part (shared/GUIDE.md): the catalogue stand-in, the bound PlayService, media lengths. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
	protected Application app;
	protected PlayService service;

	@Before
	public void host() throws Exception {
		if (CatalogueServer.base == null) CatalogueServer.start();
		CatalogueServer.pointUrlConstants();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_PHONE_STATE);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
				(service = Robolectric.setupService(PlayService.class)).onBind(null));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Stops the player, whose progress timer outlives the test. */
	@After
	public void releasePlayer() {
		service.releasePlayer();
	}

	/** Lets time pass on the main looper while network threads finish. */
	protected static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Lets time pass until done holds, for at most 20 s of real time, however slow the machine. */
	protected static void until(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) idle(100);
	}

	/** Builds the activity that the app started last. */
	protected <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app from LoadingActivity and returns the MainActivity that it opens. */
	protected MainActivity startApp() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		MainActivity main = next(MainActivity.class);
		idle(1500);
		return main;
	}
}
