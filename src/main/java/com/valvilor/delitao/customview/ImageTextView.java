package com.valvilor.delitao.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose compound drawables are drawn at the size given by setBounds (in dp) instead of
 * their intrinsic size.
 */
public class ImageTextView extends TextView {
    // 0 until setBounds is called; the TextView constructor may set drawables before that.
    private int mWidth;
    private int mHeight;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must come before setCompoundDrawables / setCompoundDrawablesWithIntrinsicBounds.
     */
    public void setBounds(int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        mWidth = (int) (width * density + 0.5f);
        mHeight = (int) (height * density + 0.5f);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // setCompoundDrawablesWithIntrinsicBounds also ends here, after setting the intrinsic bounds.
        if (mWidth > 0 && mHeight > 0) {
            for (Drawable d : new Drawable[]{left, top, right, bottom}) {
                if (d != null) d.setBounds(0, 0, mWidth, mHeight);
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
