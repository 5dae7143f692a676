/*
 * Stateless helper that applies two fixed display settings to a BottomNavigationView passed in by
 * the caller.
 */
package com.valvilor.delitao;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /**
     * 所有标签都显示文字，选中时不平移。
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
