/*
 * Slides a view sideways between the given pixel offsets over 200 ms and leaves it drawn at the
 * end point.
 */
package com.eltavo.audiobooks.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class SlideAnimator {
    
    public static void slideHorizontally(View view, int from, int to){
        TranslateAnimation slide = new TranslateAnimation(from, to, 0, 0);
        slide.setDuration(200);
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }
}
