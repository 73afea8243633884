/*
 * Lists recommended apps fetched from UrlConstants.windowsConfigUrl and starts UpdateService for
 * the one tapped. loadUpdateList shows the dialog and fetches through NetworkLoader.
 * UpdateLoadCallback stores the reply in the adapter and sends message 0, and MoreHandler then
 * refreshes the list and closes the dialog.
 */
package com.eltavo.audiobooks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.adapter.RecommendAdapter;
import com.eltavo.audiobooks.bean.ListItem;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.service.UpdateService;
import com.eltavo.audiobooks.util.LoadingDialog;

public class MoreFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    RecommendAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * Built when the fragment is constructed, so it is bound to the looper of the thread that
     * creates the fragment.
     */
    Handler handler = new MoreHandler(this);

    private void loadUpdateList() {
        loadingDialog.show();
        NetworkLoader.load(getActivity(), handler, new UrlBuilder(UrlConstants.windowsConfigUrl), new UpdateLoadCallback(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_more, null);
        listView = (ListView) view.findViewById(R.id.moreList);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        // The dialog and adapter exist before loadUpdateList runs, because UpdateLoadCallback and
        // MoreHandler both use them.
        adapter = new RecommendAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadUpdateList();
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
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The tapped item's name, icon URL and download URL go to UpdateService as extras named
        // app_name, icon and downLoadUrl; the service must read the same keys.
        ListItem item = (ListItem) adapter.getItem(position);
        Intent serviceIntent = new Intent(getActivity(), UpdateService.class);
        serviceIntent.putExtra("app_name", item.getAppName());
        serviceIntent.putExtra("icon", item.getIconUrl());
        serviceIntent.putExtra("downLoadUrl", item.getDownloadUrl());
        getActivity().startService(serviceIntent);
    }
}
