/*
 * Container that adds a header above and a footer below its XML children and moves them by
 * changing the header's top margin, giving pull-down refresh and pull-up load around an embedded
 * AdapterView or ScrollView. The header is built in the constructor with a negative top margin
 * equal to its height. The footer and the search for the scrollable child happen in
 * onFinishInflate, so the header is child 0 and the footer is the last child.
 * onInterceptTouchEvent takes over a drag only when shouldIntercept finds the inner view at its
 * top or bottom. onTouchEvent then feeds each move to updateHeaderState or updateFooterState, and
 * on release either starts a refresh or load or hides the header again. A started refresh or load
 * keeps its refreshing state, which blocks further interception, until the caller invokes
 * resetHeader or resetFooter.
 */
package com.eltavo.audiobooks.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullToRefreshView extends LinearLayout {


    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;
    private ImageView headerImage;
    private ImageView footerImage;
    private TextView headerText;
    private TextView footerText;
    private TextView headerUpdatedText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * Raw screen Y of the last handled touch event, set on ACTION_DOWN in onInterceptTouchEvent
     * and after each move in onTouchEvent.
     */
    private int lastY;

    private SharedPreferences prefs;
    /**
     * Key for the saved last-update text. It stays empty until setName is called, so every unnamed
     * instance reads and writes the same entry.
     */
    private String prefKey = "";


    private View headerView;
    private View footerView;
    private AdapterView adapterView;//内嵌的listview或者gridview
    private ScrollView scrollView;//内嵌的scrollview
    private RefreshListener refreshListener;

    private LayoutInflater inflater;

    /**
     * Measured in initHeader before any layout pass; the header's hidden position is a top margin
     * of minus this value.
     */
    private int headerHeight;//头部高度
    private int footerHeight;//底部高度
    /**
     * Header and footer states reuse the numbers 2, 3 and 4; each set is compared only against its
     * own field.
     */
    private final static int HEADER_STATE_PULL = 2;//头部下拉状态
    private final static int HEADER_STATE_RELEASE = 3;//头部释放状态
    private final static int HEADER_STATE_REFRESHING = 4;//头部刷新状态
    private final static int FOOTER_STATE_REFRESHING = 4;//底部加载状态
    private final static int FOOTER_STATE_PULL = 2;//底部上拉状态
    private final static int FOOTER_STATE_RELEASE = 3;//底部放手状态
    private int headerState;//头部状态
    private int footerState;//底部状态
    /**
     * Set only by shouldIntercept and kept after the gesture ends; its initial value 0 equals
     * PULL_UP.
     */
    private int pullDirection;//上拉或下拉
    private final static int PULL_DOWN = 1;//下拉
    private final static int PULL_UP = 0;//上拉

    /**
     * When true, updateFooterState returns at once, so an upward pull never moves the header
     * margin.
     */
    private boolean footerDisabled;//底部是否禁用

    public PullToRefreshView(Context context) {
        super(context);
        // Every instance uses this same preference file; their entries differ only by prefKey.
        prefs = context.getSharedPreferences("pull_to_refresh_view", Context.MODE_PRIVATE);
        // initAnimations also builds the header, so the header becomes child 0 before the inflater
        // adds the XML children.
        this.initAnimations();

    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = context.getSharedPreferences("pull_to_refresh_view", Context.MODE_PRIVATE);
        this.initAnimations();

    }

    /**
     * Measures a view that has not been laid out yet, so its height is known up front. Height is
     * exact when the layout params give a positive pixel value, and otherwise unspecified so the
     * view takes its natural height. A view with no params is treated as match-parent width and
     * wrap-content height.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means UNSPECIFIED with size 0. Match-parent or wrap-content widths
        // then come back unspecified, while a fixed pixel width becomes exact.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Decides whether a drag offsetY (positive when the finger has moved down since the down
     * event) belongs to this layout rather than the inner view, and records pullDirection when it
     * does. It returns false for offsetY 0 and while either end is refreshing. The AdapterView is
     * tested first; if it does not claim the drag, control falls through to the ScrollView check.
     */
    private boolean shouldIntercept(int offsetY) {
        //正在刷新 or 加载时 不能拦截事件
        if (headerState == HEADER_STATE_REFRESHING || footerState == FOOTER_STATE_REFRESHING) {
            return false;
        }

        //需要内嵌首先是AdapterView，后者是ScollView
        if (adapterView != null) {
            //下拉
            if (offsetY > 0) {
                View view = adapterView.getChildAt(0);
                // An empty AdapterView has no child at index 0, so a pull on an empty list is
                // never intercepted.
                if (view == null) {
                    return false;//不消费
                }
                //如果滑动到最顶端
                if (adapterView.getFirstVisiblePosition() == 0 && view.getTop() == 0) {
                    pullDirection = PULL_DOWN;
                    return true;
                }
                int top = view.getTop();
                int padding = adapterView.getPaddingTop();
                // Example: paddingTop 10 and a first-child top of 14 differ by 4, within the
                // tolerance, so the pull is taken.
                if ((adapterView.getFirstVisiblePosition() == 0) && (Math.abs(top - padding) <= 8)) {//允许8像素误差
                    pullDirection = PULL_DOWN;
                    return true;
                }

            }
            //上拉
            else if (offsetY < 0) {
                // The bottom counts as reached when the last child ends within this layout's
                // height and is the adapter's final item; for N items the last visible position
                // must be N - 1.
                View view = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (view == null) {
                    return false;//不消费
                }
                //如果滑动到最底
                if (view.getBottom() <= getHeight() &&
                        adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullDirection = PULL_UP;
                    return true;
                }
            }
        }
        //如果是ScrollView
        if (scrollView != null) {
            // The ScrollView's single child supplies the content height for the bottom test.
            // Example: with content 1500, layout height 1000 and scrollY 500 or more, an upward
            // drag is intercepted.
            View child = scrollView.getChildAt(0);
            //下拉
            if (offsetY > 0 && scrollView.getScrollY() == 0) {
                pullDirection = PULL_DOWN;
                return true;
            }
            //上拉
            else if (offsetY < 0 && child.getMeasuredHeight() <=
                    getHeight() + scrollView.getScrollY()) {
                pullDirection = PULL_UP;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the header by one downward-pull step and updates its label and state. A margin of 0 or
     * more means the header is fully shown and ready for release. Any margin strictly between
     * hidden and fully shown sets the pull label and restarts the arrow animation on each move.
     */
    private void updateHeaderState(int offsetY) {
        int topMargin = moveHeader(offsetY);//移动header
        //顶部完全show后还继续下拉
        if (topMargin >= 0 && headerState != HEADER_STATE_RELEASE) {
            // Reached only the first time the margin passes 0; while the state is already RELEASE
            // neither branch runs, so the label and flip are not re-applied.
            headerText.setText(R.string.pull_to_refresh_release_label);
            headerUpdatedText.setVisibility(View.VISIBLE);

            headerImage.clearAnimation();
            headerImage.startAnimation(flipAnimation);
            headerState = HEADER_STATE_RELEASE;

        }
        //顶部显示不全时下拉
        else if (topMargin < 0 && topMargin > -headerHeight) {
            headerImage.clearAnimation();
            headerImage.startAnimation(flipAnimation);
            headerText.setText(R.string.pull_to_refresh_pull_label);

            headerState = HEADER_STATE_PULL;
        }
    }

    /**
     * Builds both arrow rotations: half a turn about the view's center over 250 ms, held at the
     * end angle by setFillAfter. It then creates the inflater and the header. It runs from both
     * constructors, so the header is added before any XML children.
     */
    private void initAnimations() {
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);

        //三个view，头部，内容body和底部
        inflater = LayoutInflater.from(getContext());
        this.initHeader();
    }


    /**
     * Handles an upward pull by still moving the header's margin, since lifting the header lifts
     * everything stacked after it. The threshold is a margin of minus the header plus footer
     * height. Example: with a 60 px header and a 50 px footer, the margin must reach -110, which
     * at the 0.3 ratio takes about 167 px of finger travel beyond the hidden header.
     */
    private void updateFooterState(int offsetY) {
        if (footerDisabled) {
            return;
        }
        int topMargin = moveHeader(offsetY);//移动header
        //上拉距离达到头部加底部的高度
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != FOOTER_STATE_RELEASE) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerImage.clearAnimation();
            footerImage.startAnimation(flipAnimation);
            footerState = FOOTER_STATE_RELEASE;

        }
        //上拉距离还不够时
        else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            footerImage.clearAnimation();
            footerImage.startAnimation(flipAnimation);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);

            footerState = FOOTER_STATE_PULL;
        }
    }

    /**
     * Adds 30% of the finger movement to the header's top margin and returns the resulting margin,
     * with the int cast truncating toward zero. Example: a margin of -60 and an offsetY of 20 give
     * -54. The two guards return the margin unchanged so a drag against the current pull direction
     * cannot push the header past its hidden position.
     */
    private int moveHeader(int offsetY) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        float topMargin = layoutParams.topMargin + offsetY * 0.3f;//按0.3的比例移动
        //上拉状态下往回拉,header已回到隐藏位置时不再移动
        if (offsetY > 0 && pullDirection == PULL_UP && Math.abs(layoutParams.topMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        //下拉状态下往回推,header已完全隐藏时不再移动
        if (offsetY < 0 && pullDirection == PULL_DOWN && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        layoutParams.topMargin = (int) topMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    /**
     * Inflates the header with this view as parent but unattached, so its XML layout params are
     * kept for measureChild. The measured height is then used both as the child height and as the
     * negative top margin that hides it; for example, a 60 px header gets topMargin -60.
     */
    private void initHeader() {
        headerView = inflater.inflate(R.layout.refresh_header, this, false);

        headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

        // This runs from the constructor, before setName can be called, so this first read always
        // uses the empty default key.
        headerUpdatedText.setText(getLastUpdated());

        measureChild(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        lp.topMargin = -headerHeight;

        addView(headerView, lp);
    }

    /**
     * Called from onFinishInflate after the XML children exist, so the footer is appended last.
     * Unlike the header it gets no negative margin; it comes into view only when the header margin
     * lifts the stack.
     */
    private void initFooter() {
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);

        measureChild(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, footerHeight);

        addView(footerView, lp);
    }

    /**
     * Requires at least three children (header, content and footer) and scans every child except
     * the last. If several AdapterViews or ScrollViews appear, the later one replaces the earlier.
     * It throws when neither kind is found.
     */
    private void findScrollableChild() {//找内嵌的AdapterView或ScrollView
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int index = 0; index < count - 1; index++) {
            View view = getChildAt(index);

            if (view instanceof AdapterView<?>) {
                this.adapterView = (AdapterView<?>) view;
            }

            if (view instanceof ScrollView) {
                this.scrollView = (ScrollView) view;
            }

        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }

    }

    /**
     * Pins the header fully visible at margin 0, swaps the arrow for the progress bar, and
     * notifies the listener through onFooterRefresh. headerState stays REFRESHING, blocking new
     * pulls, until resetHeader is called.
     */
    private void startHeaderRefresh() {
        headerState = HEADER_STATE_REFRESHING;
        setHeaderTopMargin(0);

        headerImage.setVisibility(View.GONE);
        headerImage.clearAnimation();
        // Clearing the animation and the drawable removes the rotated arrow; resetHeader restores
        // the image resource.
        headerImage.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);

        if (refreshListener != null) {
            refreshListener.onFooterRefresh(this);
        }
    }

    /**
     * The kk field is the hour numbered 1 to 24, and the pattern ends with a tab character.
     */
    private String getCurrentTime() {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 kk点mm分\t", Locale.CHINA);
        return sdf.format(dt);
    }

    private int getHeaderTopMargin() {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        return lp.topMargin;
    }

    /**
     * Returns an empty string when nothing has been saved under prefKey.
     */
    private String getLastUpdated() {
        return prefs.getString(prefKey, "");
    }

    /**
     * Lifts the stack by the header plus footer height so the footer is fully shown, replaces the
     * arrow with progress, and notifies the listener through onHeaderRefresh. footerState stays
     * REFRESHING until resetFooter is called.
     */
    private void startFooterLoad() {
        footerState = FOOTER_STATE_REFRESHING;
        int totalHeight = headerHeight + footerHeight;
        setHeaderTopMargin(-totalHeight);//显示底部不显示头部

        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);

        if (refreshListener != null) {
            refreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * Writes the current time under prefKey, reads it back, and hides the label only if the stored
     * text is empty.
     */
    private void saveLastUpdated() {
        //保存刷新时间
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, "最后更新于" + getCurrentTime());
        // commit writes synchronously and returns only after the change is applied, before the
        // value is read back below.
        editor.commit();
        String lastUpdated = getLastUpdated();
        if (lastUpdated == null || lastUpdated.length() == 0) {//时间不存在
            headerUpdatedText.setVisibility(View.GONE);
        } else {
                headerUpdatedText.setVisibility(View.VISIBLE);
                headerUpdatedText.setText(lastUpdated);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
        invalidate();
    }

    //复位头部,并记录刷新时间
    public void resetHeader() {
        // Callers end a refresh with this method. It records the current time as the last update,
        // hides the header again and returns headerState to PULL so shouldIntercept can take drags
        // again. It leaves footerState unchanged.
        saveLastUpdated();

        setHeaderTopMargin(-headerHeight);

        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(View.GONE);

        headerState = HEADER_STATE_PULL;
    }

    /**
     * Resets both ends, so it also records a new last-update time through resetHeader.
     */
    public void setFooterDisabled(boolean footerDisabled) {
        this.footerDisabled = footerDisabled;
        resetFooter();
        resetHeader();
    }

    //复位底部
    public void resetFooter() {
        // Ends a load by returning the margin to -headerHeight, restoring the up arrow and setting
        // footerState back to PULL. It leaves headerState and the saved time unchanged.
        setHeaderTopMargin(-headerHeight);

        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);

        footerState = FOOTER_STATE_PULL;
    }

    /**
     * The footer must be added before findScrollableChild, which counts it among the three
     * required children and skips it as the last child.
     */
    @Override
    protected void onFinishInflate() {//所有子view添加到ViewGroup里面去后
        super.onFinishInflate();

        this.initFooter();
        this.findScrollableChild();
    }

    /**
     * Records the down position and, on each move, measures the total offset from it, because
     * lastY is not updated here. Once shouldIntercept agrees, the rest of the gesture goes to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen Y is used here and in onTouchEvent, so offsets from the two methods share one
        // coordinate system.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetY = y - lastY;
                //判断是否需要拦截
                if (shouldIntercept(offsetY)) {//调用onTouchEvent的时候滑动视图
                    return true;
                }

                break;
        }

        return false;//其余情况不拦截
    }

    /**
     * Handles the gesture after interception. Each move passes the offset since the previous event
     * to the header or footer updater chosen by pullDirection. The first move arriving here
     * measures from the down position, because the intercepted move itself is not delivered. Up or
     * cancel uses the final margin to decide whether to start a refresh or load, or to hide the
     * header.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //下拉刷新
                int topMargin = this.getHeaderTopMargin();
                // Example with a 60 px header: release at margin -10 hides the header, while
                // release at 0 or above starts the refresh.
                if (pullDirection == PULL_DOWN) {
                    if (topMargin >= 0) {//释放刷新时
                        //开始刷新
                        startHeaderRefresh();
                    } else {
                        //还没到可以刷新的位置，隐藏
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                //上拉加载
                else if (pullDirection == PULL_UP) {
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        //开始刷新加载
                        startFooterLoad();
                    } else {
                        //还没到可以刷新的位置，隐藏
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int offsetY = y - lastY;

                if (pullDirection == PULL_DOWN) {
                    Log.i("PullToRefreshView", " pull down!parent view move!");
                    //向下滚动
                    updateHeaderState(offsetY);
                } else if (pullDirection == PULL_UP) {
                    //向上滚动
                    Log.i("PullToRefreshView", "pull up!parent view move!");
                    updateFooterState(offsetY);
                }

                // Updating lastY makes each later move an incremental step, which moveHeader
                // scales by 0.3.
                lastY = y;

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the preference key for the last-update text; saveLastUpdated writes under this name
     * from the next refresh on.
     */
    public void setName(String name) {
        this.prefKey = name;
    }

    public void setOnRefreshListener(
            RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


}
