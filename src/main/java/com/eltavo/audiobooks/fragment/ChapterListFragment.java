/*
 * Shows one book's chapter list, using the path, adapter, click listener and title view the host
 * supplies, and fetches UrlConstants.baseUrl plus that path through NetworkLoader.
 * ChapterLoadCallback stores the reply in the adapter and sends message 0. ChapterListHandler then
 * refreshes the list, closes the loading dialog and writes the chapter count into the title. The
 * dialog and handler are built in onActivityCreated before the load starts, because both ends of
 * that round trip use them.
 */
package com.eltavo.audiobooks.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.adapter.ChapterAdapter;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.util.LoadingDialog;

@SuppressLint("HandlerLeak")
public class ChapterListFragment extends Fragment {
    /**
     * Relative part of the chapter URL, appended to UrlConstants.baseUrl in loadChapters.
     */
    private String path;

    private ListView listView;

    LoadingDialog loadingDialog;
    private UrlBuilder urlBuilder;
    ChapterAdapter adapter;

    Handler handler;
    private AdapterView.OnItemClickListener itemClickListener;

    TextView downloadTitle;

    /**
     * Fields are set directly on the new instance; adapter and downloadTitle are the caller's
     * objects, which the handler later updates in place.
     */
    public static ChapterListFragment newInstance(final String path, final ChapterAdapter adapter, final AdapterView.OnItemClickListener itemClickListener, final TextView downloadTitle) {
        ChapterListFragment fragment = new ChapterListFragment();
        fragment.path = path;
        fragment.adapter = adapter;
        fragment.itemClickListener = itemClickListener;
        fragment.downloadTitle = downloadTitle;
        return fragment;
    }

    private void loadChapters() {
        loadingDialog.show();
        urlBuilder = new UrlBuilder(UrlConstants.baseUrl + path);
        NetworkLoader.load(getActivity(), handler, urlBuilder, new ChapterLoadCallback(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_chapter, null);
        listView = (ListView) view.findViewById(android.R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Created here, in a lifecycle callback, so the handler is bound to the main thread's
        // looper and its messages touch views there.
        handler = new ChapterListHandler(this);

        // Runs last because ChapterLoadCallback and ChapterListHandler use loadingDialog, handler
        // and the adapter already set on the list.
        loadChapters();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
