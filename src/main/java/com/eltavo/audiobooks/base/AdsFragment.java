/*
 * Sets up an optional ad banner for a fragment. Once the activity exists, it reads the ad id from
 * preferences. Unless that id is the sentinel "noids", it builds an AdsMogoLayout that reports
 * back to this fragment. adEnabled and adLayout are public so subclasses can decide whether to
 * place the banner, and onDestroy stops the layout's thread. The listener callbacks are empty
 * hooks.
 */
package com.eltavo.audiobooks.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.eltavo.audiobooks.util.PrefsHelper;

public class AdsFragment extends Fragment implements AdsMogoListener {
  public boolean adEnabled;
  private String adId;
  public AdsMogoLayout adLayout;
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    adId = new PrefsHelper(getActivity()).getAdId();
    // Ads are off only when the stored id is exactly "noids"; adLayout then stays null.
    if (!adId.equals("noids")) {
      adLayout = new AdsMogoLayout(getActivity(), adId);
      adLayout.setAdsMogoListener(this);
      adEnabled = true;
    } else {
      adEnabled = false;
    }
  }
  
  public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform) {
    return null;
  }
  
  @Override
  public void onDestroy() {
    if (adLayout != null) {
      adLayout.clearThread();
    }
    super.onDestroy();
  }
  
  public void onClickAd(String str) {
  }
  
  public boolean onCloseAd() {
    return false;
  }
  
  public void onCloseMogoDialog() {
  }
  
  public void onFailedReceiveAd() {
  }
  
  public void onRealClickAd() {
  }
  
  public void onReceiveAd(ViewGroup viewGroup, String str) {
  }
  
  public void onRequestAd(String str) {
  }
}
