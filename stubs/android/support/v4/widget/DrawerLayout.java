// Stand-in for android.support.v4.widget.DrawerLayout (Android support library; not in support-v4
// r7 and in no served jar): the root of R.layout.layout. It holds the main content and drawer
// children placed by their android:layout_gravity (left/start or right/end). A drawer stays hidden
// (laid out but invisible, as in the library) until openDrawer slides it in over the content; a tap
// outside it closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private View openedDrawer;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for the content.
    private int drawerSide(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY && (side == Gravity.LEFT || side == Gravity.RIGHT) ? side : 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerSide(((LayoutParams) child.getLayoutParams()).gravity) != 0) {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    public void openDrawer(int gravity) {
        int side = drawerSide(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side != 0 && drawerSide(((LayoutParams) child.getLayoutParams()).gravity) == side) {
                closeDrawers();
                child.setVisibility(VISIBLE);
                child.bringToFront();
                Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, side == Gravity.RIGHT ? 1 : -1,
                        Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                slide.setDuration(250);
                child.startAnimation(slide);
                openedDrawer = child;
            }
        }
    }

    public void closeDrawers() {
        if (openedDrawer != null) {
            openedDrawer.setVisibility(INVISIBLE);
            openedDrawer = null;
        }
    }

    // A tap outside the open drawer closes it and does not reach the content.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (openedDrawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < openedDrawer.getLeft() || ev.getX() >= openedDrawer.getRight()
                || ev.getY() < openedDrawer.getTop() || ev.getY() >= openedDrawer.getBottom())) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
