// Stand-in for the ixrilix SDK's log listener interface (e.LogListener, absent): told when AdLog gets a message.
package com.ixrilix.android.ads.e;

public interface LogListener {
    void onLogChanged();
}
