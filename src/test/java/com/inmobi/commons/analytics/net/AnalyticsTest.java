/*
 * Checks the analytics upload scheduling on the main looper and the tracker's default config. A
 * connect event schedules nothing unless NetworkManager.handler is set. idleFor then shows that
 * the upload runs exactly at UploadScheduler's delay, after which the scheduled flag clears.
 */
package com.inmobi.commons.analytics.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.commons.SdkInfo;
import com.inmobi.commons.analytics.core.AnalyticsState;
import com.inmobi.commons.analytics.tracking.*;
import com.inmobi.commons.analytics.upload.UploadScheduler;
import com.inmobi.commons.internal.SdkUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
  @Test public void connectivitySchedulesAnUploadAfterTheDelay() {
    NetworkConnectivityListener listener = new NetworkConnectivityListener();
    // Scheduler and handler state is static, so it is reset first and the handler is cleared again
    // at the end.
    UploadScheduler.setScheduled(false);
    NetworkManager.handler = null;
    listener.onConnected();
    assertFalse(UploadScheduler.isScheduled());

    NetworkManager.handler = new Handler(Looper.getMainLooper(), new NetworkHandler(new NetworkService()));
    AnalyticsState.getInstance().getQueue().events.add("launch");
    listener.onConnected();
    assertTrue(UploadScheduler.isScheduled());
    // One millisecond short of the delay, the queued launch event is still pending, and the next
    // millisecond sends it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UploadScheduler.getUploadDelay() - 1));
    assertTrue(AnalyticsState.getInstance().getQueue().hasPending());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertFalse(AnalyticsState.getInstance().getQueue().hasPending());

    // The queue is now empty, yet a connect still schedules, and the flag clears after the delay.
    listener.onConnected();
    assertTrue(UploadScheduler.isScheduled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UploadScheduler.getUploadDelay()));
    assertFalse(UploadScheduler.isScheduled());
    NetworkManager.handler = null;
  }

  @Test public void trackerConfigSetsTheTimerInterval() {
    SdkUtil.setContext(RuntimeEnvironment.getApplication());
    SdkInfo.setAppId("app-1");
    // The config and the timer built from it both use 60 as the interval.
    assertEquals(60, AdTracker.getConfig().getIatInterval());
    assertEquals(60, AdTracker.getIatTimer().interval);
    assertEquals("0 1 2", GoalState.GOAL_SUCCESS.getValue() + " " + GoalState.GOAL_FAILURE.getValue() + " "
        + GoalState.GOAL_DUMPED.getValue());
  }
}
