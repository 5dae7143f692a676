/*
 * Provides a filter form with a price range, a coupon toggle and a Tmall-only toggle, and applies
 * it to the search activity that hosts it. Each toggle stores its on/off state twice: in its
 * button's background colour and in a Boolean field, and each click reads the colour to decide
 * which way to flip. The apply button copies the prices and both flags into RvSearchViewActivity,
 * closes its drawers and calls onSearch(""). Views must be bound in onCreateView before initData
 * attaches the listeners.
 */
package com.valvilor.delitao.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvilor.delitao.R;
import com.valvilor.delitao.RvSearchViewActivity;

/**
 * 功能：筛选结果
 */
public class FilterFragment extends Fragment {


    @BindView(R.id.et_min_price)
    EditText et_min_price;
    @BindView(R.id.et_max_price)
    EditText et_max_price;
    @BindView(R.id.btn_select_quan)
    Button btn_select_quan;
    @BindView(R.id.btn_select_tmall)
    Button btn_select_tmall;
    @BindView(R.id.btn_slide_filter)
    Button btn_slide_filter;

    private int min_price = 0;
    private int max_price = 0;
    /**
     * The toggles start with coupons required and the Tmall-only filter off; only the button
     * listeners change these fields.
     */
    private Boolean has_coupon = true;
    private Boolean only_tmall = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        // Binding must come before initData, because the listeners are set on the bound fields,
        // which are null until then.
        ButterKnife.bind(this, view);
        initData(view);
        return view;

    }

    private void initData(View view) {

        btn_select_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A red background counts as on: the click greys the button and clears has_coupon.
                // Any other colour counts as off, so the button turns red and has_coupon is set.
                if (((ColorDrawable) btn_select_quan.getBackground()).getColor() == getResources().getColor(R.color.main_txt_red_color)) {
                    btn_select_quan.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    btn_select_quan.setTextColor(getResources().getColor(R.color.grey));
                    has_coupon = false;
                } else {
                    btn_select_quan.setBackgroundColor(getResources().getColor(R.color.main_txt_red_color));
                    btn_select_quan.setTextColor(getResources().getColor(R.color.white));
                    has_coupon = true;
                }
            }
        });
        btn_select_tmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same colour-based flip as the coupon toggle, applied to only_tmall.
                if (((ColorDrawable) btn_select_tmall.getBackground()).getColor() == getResources().getColor(R.color.main_txt_red_color)) {
                    btn_select_tmall.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    btn_select_tmall.setTextColor(getResources().getColor(R.color.grey));
                    only_tmall = false;
                } else {
                    btn_select_tmall.setBackgroundColor(getResources().getColor(R.color.main_txt_red_color));
                    btn_select_tmall.setTextColor(getResources().getColor(R.color.white));
                    only_tmall = true;
                }
            }
        });

        btn_slide_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only does something when the host is RvSearchViewActivity; under any
                // other activity the click is ignored.
                if (getActivity() instanceof RvSearchViewActivity) {
                    RvSearchViewActivity act = (RvSearchViewActivity) getActivity();
                    act.drawerLayout.closeDrawers();
                    // An empty price field leaves the activity's earlier value in place rather
                    // than setting it to 0.
                    if (!TextUtils.isEmpty(et_min_price.getText())) {
                        act.min_price = Integer.parseInt(et_min_price.getText().toString());
                    }
                    if (!TextUtils.isEmpty(et_max_price.getText())) {
                        act.max_price = Integer.parseInt(et_max_price.getText().toString());
                    }
                    act.has_coupon = has_coupon;
                    act.only_tmall = only_tmall;
                    // The search runs after every filter value has been written, and it is given
                    // an empty query string.
                    act.onSearch("");
                }

            }
        });


    }

}
