package com.eltavo.audiobooks;

import android.view.View;
import android.widget.AdapterView;

import com.eltavo.audiobooks.bean.CategoryItem;

/**
 * Shows the channel view for the clicked book in the right sliding layer.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    ChannelItemClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.redirectMode = "channelFrag1";
        activity.redirected = true;
        activity.initChannelView();

        activity.channelAdapter.setSelectedPosition(position);
        activity.category = (CategoryItem) activity.channelAdapter.getItem(position);

        // Views are replaced on every click, also while the layer is opening. The layer is
        // opened only while it is closed.
        activity.rightSlidingLayer.removeAllViews();
        activity.rightSlidingLayer.addView(activity.channelView);
        if (!activity.rightSlidingLayer.isOpened()) {
            activity.rightSlidingLayer.openLayer(true);
        }
    }
}
