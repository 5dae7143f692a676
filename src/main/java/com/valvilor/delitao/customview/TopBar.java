/*
 * A reusable top bar, inflated from its own layout, that reads an optional title from XML. It
 * reports taps on the left and right icons to one listener, which may be set or replaced at any
 * time.
 */
package com.valvilor.delitao.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.delitao.R;

/**
 * 顶部栏: left (back) icon, centred title, right icon. The title may come from app:topBarTitle.
 */
public class TopBar extends RelativeLayout {
    ImageView mLeftIv;
    TextView mTitleTv;
    ImageView mRightIv;
    ImageView mWarn;

    private OnTopBarClickListener mListener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_top_bar, this);
        ButterKnife.bind(this);

        // getString returns null when app:topBarTitle is absent, which leaves the title empty.
        // recycle must come after all reads, since it returns the array for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        mTitleTv.setText(a.getString(R.styleable.TopBar_topBarTitle));
        a.recycle();

        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screens set their listener late (e.g. after data arrives), so a click may come first.
                if (mListener != null) mListener.onTopBarLeftClick(v);
            }
        });
        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the left icon, the tap is ignored until a listener is set.
                if (mListener != null) mListener.onTopBarRightClick(v);
            }
        });
    }

    /**
     * This replaces any title given in XML.
     */
    public void setCenterText(String text) {
        mTitleTv.setText(text);
    }

    public void setOnTopBarClickListener(OnTopBarClickListener listener) {
        mListener = listener;
    }

    public interface OnTopBarClickListener {
        void onTopBarLeftClick(View v);

        void onTopBarRightClick(View v);
    }
}
