package com.valvilor.delitao.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Base of the app's dialogs. The screen metrics are read in the constructor, so a subclass can
 * size its views there; the subclass builds mCreateView and installs it itself in onCreate.
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    protected View mCreateView;
    /** 屏幕密度（dp 到 px 的倍数） */
    protected int mDensity;
    /** 屏幕宽度（px） */
    protected int mScreenWidth;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mDensity = (int) metrics.density;
        mScreenWidth = metrics.widthPixels;
    }
}
