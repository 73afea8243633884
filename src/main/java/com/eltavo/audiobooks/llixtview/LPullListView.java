/*
 * The constructor builds the header box and footer, makes the list its own scroll listener, and
 * calls stopRefresh and stopLoadMore to set the idle labels. onTouchEvent drives a refresh, while
 * a footer tap or an idle scroll that reaches the footer drives a load through startLoadMore. The
 * refreshing and loading flags keep the two apart: no load starts during a refresh and no refresh
 * starts during a load. Each flag stays set until the owner calls stopRefresh or stopLoadMore.
 * setLOnListViewListener has to be called before either can fire, since the listener is called
 * without a check.
 */
package com.eltavo.audiobooks.llixtview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltavo.audiobooks.R;

/**
 * ListView with one header row, the pull-to-refresh state (so item positions are one past the
 * adapter's), and a load-more footer. The header row is 0 px high until the list, scrolled to its
 * top, is pulled down; letting go once it is higher than its content refreshes.
 */
public class LPullListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
	private LinearLayout headerBox;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int headerHeight;
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private LoadListener listener;
	private boolean refreshEnabled;
	private boolean loadEnabled;
	private boolean refreshing;
	private boolean loading;
	private float lastY;

	public LPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.refresh_header, null);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		// Measure specs of 0 are UNSPECIFIED, so headerHeight is the header's natural height,
		// which is the pull needed before a release refreshes.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// The box shows the bottom of the header while it is lower than it.
		headerBox = new LinearLayout(context);
		headerBox.setGravity(Gravity.BOTTOM);
		headerBox.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		// A height of 0 keeps the header row hidden until a pull.
		headerBox.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerBox, null, false);
		footerView = inflater.inflate(R.layout.refresh_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerView.setOnClickListener(this);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
		stopRefresh();
		stopLoadMore();
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setLOnListViewListener(LoadListener listener) {
		this.listener = listener;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0: a height of 10 with a move of dy -40 gives 10 + -20, so 0.
		headerBox.getLayoutParams().height = Math.max(height, 0);
		headerBox.requestLayout();
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
	}

	private void startLoadMore() {
		if (loadEnabled && !loading && !refreshing) {
			loading = true;
			footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
			footerProgress.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read before this event changes it, so the label set on a move reflects the height before
		// that move.
		int height = headerBox.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only at the top of the list, and only while the header shows or the finger moves
			// down; returning true keeps the list from scrolling meanwhile.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// The header grows at half the finger's pace.
				setHeaderHeight(height + (int) (dy / 2));
				headerText.setText(height > headerHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
				// Keeps the header row at the top while it grows.
				setSelection(0);
				return true;
			}
			break;
		// ACTION_UP, ACTION_CANCEL and every other action end a pull. Past headerHeight a refresh
		// starts and the header rests at its natural height; otherwise the header collapses unless
		// a refresh is already showing.
		default:
			if (refreshEnabled && !refreshing && !loading && height > headerHeight) {
				refreshing = true;
				headerText.setText(R.string.pull_to_refresh_refreshing_label);
				headerProgress.setVisibility(View.VISIBLE);
				setHeaderHeight(headerHeight);
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the list stops with a footer in sight, the next page loads.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
