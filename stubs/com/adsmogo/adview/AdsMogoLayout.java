// Stand-in for com.adsmogo.adview.AdsMogoLayout of the AdsMogo ad mediation SDK (not rebuilt): the
// ad view that the app adds to its footers and bars. It serves no ads and stays empty.
package com.adsmogo.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {
    private AdsMogoListener listener;

    public AdsMogoLayout(Context context, String adId) {
        super(context);
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        this.listener = listener;
    }

    // The SDK stopped its request thread here; there is none.
    public void clearThread() {
    }

    // The SDK released its shared state here; there is none.
    public static void clear() {
    }
}
