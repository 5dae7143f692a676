package com.valvilor.delitao.customview;

import android.view.View;

/**
 * Tells HeaderScrollView which list it holds and whether that list is at its top.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * True when the container's list cannot scroll further up, i.e. its first row is fully shown.
     */
    public static boolean isTop(ScrollableContainer container) {
        return !container.getScrollableView().canScrollVertically(-1);
    }
}
