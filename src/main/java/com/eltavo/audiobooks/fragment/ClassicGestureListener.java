/*
 * Shows ClassicFragment's top search bar again when the user drags the grid or scroll view content
 * upward; it never hides the bar.
 */
package com.eltavo.audiobooks.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ClassicGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ClassicFragment fragment;

    ClassicGestureListener(final ClassicFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        // e1 is the gesture's first down event and e2 the current one. Screen y grows downward, so
        // a touch down at 500 that is now at 420 gives 80 > 0, an upward drag.
        if (e1.getY() - e2.getY() > 0) {
            fragment.topLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
