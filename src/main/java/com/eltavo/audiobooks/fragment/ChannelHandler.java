/*
 * Reacts to message 0 by refreshing the channel adapter and closing the loading dialog. The first
 * time ads are enabled, it also places the fragment's ad layout into its footer and clears the
 * flag, so the ad is added only once.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Handler;
import android.os.Message;

class ChannelHandler extends Handler {

    final ChannelFragment fragment;

    ChannelHandler(ChannelFragment cf) {
        fragment = cf;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
           
            fragment.channelAdapter.updateItems();
            
            fragment.loadingDialog.dismiss();

            if (fragment.adEnabled) {
                fragment.adFooter.addView(fragment.adLayout);

                fragment.adEnabled = false;
            }
        }
    }
}
