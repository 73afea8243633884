// Stand-in for com.ant.liao.GifView (a GIF view library, not served by any registry): the view of
// util/LoadingDialog. setGifImage decodes a raw GIF resource with the platform's
// android.graphics.Movie and a() starts playing it in a loop. Where Movie cannot decode it (the
// Robolectric host), BitmapFactory decodes its first frame, which is shown still.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private Movie movie;
    private Bitmap firstFrame;
    private long startTime;
    private boolean playing;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(int rawResource) {
        movie = Movie.decodeStream(getResources().openRawResource(rawResource));
        firstFrame = movie == null ? BitmapFactory.decodeResource(getResources(), rawResource) : null;
        requestLayout();
        invalidate();
    }

    // Starts the animation from its first frame.
    public void a() {
        startTime = SystemClock.uptimeMillis();
        playing = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        } else if (firstFrame != null) {
            setMeasuredDimension(resolveSize(firstFrame.getWidth(), widthMeasureSpec),
                    resolveSize(firstFrame.getHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            if (firstFrame != null) {
                canvas.drawBitmap(firstFrame, 0, 0, null);
            }
            return;
        }
        int duration = movie.duration();
        movie.setTime(playing && duration > 0
                ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        movie.draw(canvas, 0, 0);
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
