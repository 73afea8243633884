/*
 * Handles a tap in the class list. It stores the tapped ClassItem in the activity's currentClass,
 * which MainHandler later reads for play commands, then opens its detail through openBookDetail.
 */
package com.eltavo.audiobooks;

import android.view.View;
import android.widget.AdapterView;

import com.eltavo.audiobooks.bean.ClassItem;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    ClassItemClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.currentClass = (ClassItem) activity.classAdapter.getItem(position);
        activity.openBookDetail(activity.currentClass);
    }
}
