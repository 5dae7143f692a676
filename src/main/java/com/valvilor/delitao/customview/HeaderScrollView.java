package com.valvilor.delitao.customview;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页容器: the first child is the header, the second the list. Scrolling up hides the header before
 * the list moves; scrolling down brings it back once the list is at its top. The list's nested
 * scrolling (drag and fling) drives it.
 */
public class HeaderScrollView extends LinearLayout implements NestedScrollingParent2 {
    private HeaderScrollHelper.ScrollableContainer mContainer;

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mContainer = container;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列表与容器等高, so with the header gone it fills the container and keeps recycling.
        View list = getChildAt(1);
        list.measure(MeasureSpec.makeMeasureSpec(list.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * SwipeRefreshLayout asks this before it starts a pull: only with the header shown and the
     * list at its top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !HeaderScrollHelper.isTop(mContainer);
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int y = getScrollY();
        int max = getChildAt(0).getMeasuredHeight();
        // 上滑先收起头部; 下滑时列表到顶后再展开头部
        if ((dy > 0 && y < max) || (dy < 0 && y > 0 && HeaderScrollHelper.isTop(mContainer))) {
            int to = Math.max(0, Math.min(y + dy, max));
            scrollTo(0, to);
            consumed[1] = to - y;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
    }
}
