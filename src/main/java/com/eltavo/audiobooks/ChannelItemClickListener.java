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

        activity.bookListAdapter.setSelectedPosition(position);
        activity.bookInfo = (CategoryItem) activity.bookListAdapter.getItem(position);

        // Views are removed on every click. The channel view is added and the layer opened only
        // while the layer is closed.
        activity.rightSlidingLayer.removeAllViews();
        if (!activity.rightSlidingLayer.isOpened()) {
            activity.rightSlidingLayer.addView(activity.channelView);
            activity.rightSlidingLayer.openLayer(true);
        }
    }
}
