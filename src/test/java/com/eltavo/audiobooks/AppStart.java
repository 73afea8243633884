/*
 * Starts the app through startApp and waits for the featured grid to fill. It then prints the five
 * tab labels, the player's title, author and times, and each featured book's title. It asserts
 * nothing; only the wait and the view lookups can fail it.
 */
package com.eltavo.audiobooks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The app's start under its host (stubs/start.sh): opens the home screen and prints what it shows. */
public class AppStart extends HostTestBase {
	@Test
	public void start() {
		MainActivity main = startApp();
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid_classic);
		until(() -> grid.getChildCount() > 0);
		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5 })
			tabs.append(" [").append(text(main, id)).append("]");
		System.out.println("tabs:" + tabs);
		System.out.println("player: " + text(main, R.id.play_title) + " | " + text(main, R.id.author) + " | "
				+ text(main, R.id.current) + " / " + text(main, R.id.longtime));
		System.out.println("featured (" + grid.getChildCount() + " books):");
		for (int i = 0; i < grid.getChildCount(); i++)
			System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
	}

	private static CharSequence text(MainActivity main, int id) {
		View v = main.findViewById(id);
		// A missing view, or one that is not a TextView, prints as an empty string.
		return v instanceof TextView ? ((TextView) v).getText() : "";
	}
}
