/*
 * GridView whose height is measured AT_MOST against an almost unlimited bound, so it grows to show
 * every row instead of scrolling.
 */
package com.eltavo.audiobooks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bound Integer.MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec leaves beside its
     * two mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Integer.MAX_VALUE >> 2,高度几乎不受限制,使GridView展开显示全部条目
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
