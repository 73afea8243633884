/*
 * Shows a paged grid of books with a search header and pull-to-refresh paging. loadPage requests
 * UrlConstants.goodBookUrl plus the page number and ".xml". ClassicLoadCallback posts a
 * ClassicLoadTask on the handler, which stores the reply in the adapter and sends message 0.
 * ClassicHandler then refreshes the grid and records the page count that onFooterRefresh checks
 * before loading the next page. Searching goes to the host activity through SearchListener.
 * Touches on the grid or scroll view hide the keyboard, and ClassicGestureListener brings back the
 * top bar on an upward drag.
 */
package com.eltavo.audiobooks.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.adapter.ClassGridAdapter;
import com.eltavo.audiobooks.base.AdsFragment;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.util.LoadingDialog;
import com.eltavo.audiobooks.view.MessageDialog;
import com.eltavo.audiobooks.view.MyGridView;
import com.eltavo.audiobooks.view.PullToRefreshView;
import com.eltavo.audiobooks.view.RefreshListener;

public class ClassicFragment extends AdsFragment implements RefreshListener, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {

    PullToRefreshView refreshView;

    private MyGridView gridView;
    private ScrollView scrollView;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    EditText searchInput;
    ClassGridAdapter adapter;

    ImageView clearButton;
    private ImageView searchButton;
    private GestureDetector gestureDetector;
    private UrlBuilder request;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean isLoading = false;
    private SearchListener searchListener;

    LoadingDialog loadingDialog;

    /**
     * Page last requested; loadPage sets it and onFooterRefresh advances it.
     */
    private int currentPage;
    /**
     * Total pages that ClassicHandler reads from the adapter after each load; this bounds footer
     * paging.
     */
    int pageCount;
    /**
     * These helpers hold this fragment, so they reach its package-private views, adapter, dialog
     * and handler directly.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new ClassicGestureListener(this);
    Handler handler = new ClassicHandler(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    public static ClassicFragment newInstance(final AdapterView.OnItemClickListener itemClickListener, final ClassGridAdapter adapter) {
        ClassicFragment fragment = new ClassicFragment();
        fragment.itemClickListener = itemClickListener;
        fragment.adapter = adapter;
        return fragment;
    }

    /**
     * Example: page 2 requests goodBookUrl followed by "2.xml". The reply comes back through
     * ClassicLoadCallback on this fragment's handler.
     */
    private void loadPage(final int page) {
        loadingDialog.show();
        currentPage = page;
        request = new UrlBuilder(UrlConstants.goodBookUrl + currentPage + ".xml");
        NetworkLoader.load(getActivity(), handler, request, new ClassicLoadCallback(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_classic, null);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_view);
        topLayout = (LinearLayout) view.findViewById(R.id.top);
        gridView = (MyGridView) view.findViewById(R.id.grid_classic);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);
        // The search header is a separate layout added into topLayout. Its input, clear button (id
        // search) and search button (id search1) all report to this fragment.
        View topView = inflater.inflate(R.layout.layout_header, null);
        searchInput = (EditText) topView.findViewById(R.id.content);
        searchInput.setOnEditorActionListener(this);
        clearButton = (ImageView) topView.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton = (ImageView) topView.findViewById(R.id.search1);
        searchButton.setOnClickListener(this);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        topLayout.addView(topView);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before onTouch can run from the grid. onTouch feeds it every event from the grid
        // and the scroll view.
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        gridView.setOnTouchListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        refreshView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        searchInput.addTextChangedListener(textWatcher);
        // Loaded last, after the dialog, adapter, listeners and text watcher are in place, because
        // the callback chain uses them.
        loadPage(1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Example: with pageCount 3, currentPage 3 becomes 4 and fails the test, so the footer is
        // switched off instead of loading. currentPage stays incremented either way.
        currentPage++;
        if (currentPage <= pageCount) {
            loadPage(currentPage);
        } else {
            refreshView.setFooterDisabled(true);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.search:
                // Clearing the input also fires the text watcher, which sees an empty field. Focus
                // and keyboard are dropped so the header returns to rest.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                CommonUtils.hideKeyboard(getActivity());
                searchInput.clearFocus();
                break;
            case R.id.search1:
                String key = searchInput.getText().toString();
                // An empty key never reaches the activity; a dialog asking for a search keyword is
                // shown instead.
                if (CommonUtils.isNotEmpty(key)) {
                    searchListener.search(key);
                    CommonUtils.hideKeyboard(getActivity());
                } else {
                    MessageDialog dialog = new MessageDialog(getActivity(), R.style.MyDialog, "请输入您要搜索的关键字");
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Same check as the search button, applied to every editor action whatever its id.
        // Returning true marks the action as handled.
        String key = searchInput.getText().toString();
        if (CommonUtils.isNotEmpty(key)) {
            searchListener.search(key);
            CommonUtils.hideKeyboard(getActivity());
        } else {
            MessageDialog dialog = new MessageDialog(getActivity(), R.style.MyDialog, "请输入您要搜索的关键字");
            dialog.show();
        }
        return true;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SearchListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        searchListener = (SearchListener) activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Any touch first hides the keyboard. The detector's answer is returned as whether the
        // view consumed the touch, and ClassicGestureListener's onScroll answers true.
        CommonUtils.hideKeyboard(getActivity());
        return gestureDetector.onTouchEvent(event);
    }
}
