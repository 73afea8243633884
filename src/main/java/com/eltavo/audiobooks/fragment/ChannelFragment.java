/*
 * Shows a list of channels with an ad footer and loads the channel data over the network.
 * newInstance stores the click listener and adapter, and onCreateView inflates the list and
 * attaches the empty ad footer. onActivityCreated then creates the loading dialog, attaches the
 * adapter and listener, builds a ChannelHandler and starts loadChannels. The dialog is shown
 * before the request is sent. ChannelHandler later refreshes the adapter, closes the dialog and
 * places the ad in the footer once.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.adapter.ChannelAdapter;
import com.eltavo.audiobooks.base.AdsFragment;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.util.LoadingDialog;

public class ChannelFragment extends AdsFragment{
    
    private AdapterView.OnItemClickListener itemListener;
    private ListView channelList;
    UrlBuilder urlBuilder;
    Handler handler;    
    ChannelAdapter channelAdapter ;
    public ChannelFragment() {
        
    }
    
    /**
     * Listener and adapter are kept only in fields, not in an arguments Bundle, so only instances
     * made here have them.
     */
    public static ChannelFragment newInstance(AdapterView.OnItemClickListener clickListener, ChannelAdapter channelAdapter){
        ChannelFragment cf = new ChannelFragment();
        cf.itemListener = clickListener;
        cf.channelAdapter =channelAdapter;
        return cf;
    }
    
    private void loadChannels() {
    	
    	loadingDialog.show();
    	
        // Each call builds a new URL builder from the main tags endpoint constant.
        urlBuilder = new UrlBuilder(UrlConstants.maintagsUrl);

        // Needs loadingDialog and handler to exist, so onActivityCreated() creates both before calling this.
        NetworkLoader.load(getActivity(), handler, urlBuilder, new ListLoadCallback(this));
    }
    
    LinearLayout adFooter;
    LoadingDialog loadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.layout_channel, null);
    
        channelList = (ListView) v.findViewById(android.R.id.list);

        // The ad layout is inflated only to pull out its ad container; adFooter is the view that
        // ChannelHandler fills later.
        final View ad = inflater.inflate(R.layout.layout_ad, null);

        adFooter = (LinearLayout) ad.findViewById(R.id.ad);
        // The footer is added here, before setAdapter in onActivityCreated(); older Android versions reject
        // addFooterView after an adapter is set.
        channelList.addFooterView(adFooter);
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        loadingDialog = new LoadingDialog(getActivity());

        channelList.setFooterDividersEnabled(false);

        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(this.itemListener);

        // The handler holds this fragment so that its message handling can reach the adapter, the
        // loading dialog and the ad footer.
        handler = new ChannelHandler(this);
        loadChannels();
    }
    
    @Override
    public void onStart(){
        super.onStart();
    }
    
    @Override
    public void onResume(){
        super.onResume();
    }
    
}
