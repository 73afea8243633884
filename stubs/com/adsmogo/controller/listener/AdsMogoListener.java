// Stand-in for com.adsmogo.controller.listener.AdsMogoListener of the AdsMogo ad mediation SDK
// (not rebuilt): the callbacks that MainActivity, UILApplication and AdsFragment implement. The
// stand-in AdsMogoLayout serves no ads, so none of them is ever called.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);

    void onClickAd(String adType);

    boolean onCloseAd();

    void onCloseMogoDialog();

    void onFailedReceiveAd();

    void onRealClickAd();

    void onReceiveAd(ViewGroup adView, String adType);

    void onRequestAd(String adType);
}
