/*
 * Builds the settings view in onCreateView, then wires it in onActivityCreated, which must come
 * after because it reads the switches found there. Both switches share one check listener that
 * writes straight to PrefsHelper. The clear and rate rows share one click listener that branches
 * on the view id.
 */
package com.eltavo.audiobooks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.UILApplication;
import com.eltavo.audiobooks.switchbtn.SwitchButton;
import com.eltavo.audiobooks.util.MarketHelper;
import com.eltavo.audiobooks.util.PrefsHelper;
import com.eltavo.audiobooks.util.ToastHelper;

/**
 * Settings tab: resume unfinished downloads at start (read by MainActivity) and the 2G/3G network
 * alert (read by BaseActivity), clear cache, and rate the app in the market.
 */
public class MineFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private SwitchButton downSwitch;
    private SwitchButton netSwitch;
    /**
     * Made in onActivityCreated; the check listener is attached only after it, so onCheckedChanged
     * never finds it unset.
     */
    private PrefsHelper prefs;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_mine, null);
        downSwitch = (SwitchButton) view.findViewById(R.id.mine_down);
        netSwitch = (SwitchButton) view.findViewById(R.id.mine_2g);
        view.findViewById(R.id.mine_clear).setOnClickListener(this);
        view.findViewById(R.id.mine_rate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = new PrefsHelper(getActivity());
        // The stored values are shown before the listener is set, so showing them stores nothing.
        downSwitch.setChecked(prefs.getDownMsg());
        netSwitch.setChecked(prefs.get2gMsg());
        downSwitch.setOnCheckedChangeListener(this);
        netSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switches are given this listener, so anything that is not downSwitch is
        // netSwitch.
        if (buttonView == downSwitch) {
            prefs.setDownMsg(isChecked);
        } else {
            prefs.set2gMsg(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear and rate rows are registered, so other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.mine_clear:
                ((UILApplication) getActivity().getApplication()).clearCaches();
                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.mine_cleared));
                break;
            case R.id.mine_rate:
                MarketHelper marketHelper = new MarketHelper();
                Intent intent = marketHelper.marketIntent(getActivity());
                // With no app to handle the market intent, startActivity would throw
                // ActivityNotFoundException, so a toast is shown instead.
                if (marketHelper.isIntentUnhandled(getActivity(), intent)) {
                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.mine_no_market));
                } else {
                    startActivity(intent);
                }
                break;
        }
    }
}
