/*
 * Hosts a PagedListFragment over the featured list in a bare FragmentActivity and walks through
 * its paging. The first load shows one page of four, and tapping the load-more footer appends the
 * last two. A further tap only reports that everything is loaded, and a pull-down drag reloads
 * from page one.
 */
package com.eltavo.audiobooks.base;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.eltavo.audiobooks.HostTestBase;
import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.adapter.ClassListAdapter;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** PagedListFragment, PageHandler and BaseListAdapter on the catalogue's featured list (6 books, 4 a page). */
public class PagingTest extends HostTestBase {
	@Test
	public void pagesAppendUntilTheLastThenRefreshStartsAgain() {
		FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ClassListAdapter adapter = new ClassListAdapter(activity);
		PagedListFragment fragment = PagedListFragment.newInstance(new UrlBuilder(UrlConstants.baseUrl + "goodbook"), adapter, null, true, false, false);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		until(() -> adapter.getCount() > 0);
		assertEquals(4, adapter.getCount());
		// Idling lets the ad layout be attached as the first child of the fragment's ad container.
		idle(100);
		assertEquals(fragment.adLayout, fragment.adContainer.getChildAt(0));
		// The footer's clickable view is the parent of its load text.
		View more = (View) fragment.listView.findViewById(R.id.pull_to_load_text).getParent();
		more.performClick();
		until(() -> adapter.getCount() > 4);
		assertEquals(6, adapter.getCount());
		more.performClick();
		assertEquals("已加载全部数据！", ShadowToast.getTextOfLatestToast());
		long t = SystemClock.uptimeMillis();
		// One gesture dragging down from y 20 to y 1200 triggers pull-to-refresh, which drops the
		// appended rows and leaves the first page's four.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 1200 }, { MotionEvent.ACTION_UP, 1200 } })
			fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		until(() -> adapter.getCount() != 6);
		assertEquals(4, adapter.getCount());
	}
}
