/*
 * Shows goods in pages, one GoodsTabFragment for each category in Ibean.CustomeAllTypeList, under
 * a scrollable row of tabs. onCreateView binds the views and hides the top bar. onViewCreated then
 * rebuilds the page list and gives it to a ManyPagerAdapter that uses the child fragment manager.
 * The tab layout is connected to the ViewPager, so the tabs follow the pager's pages.
 */
package com.valvilor.delitao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvilor.delitao.R;
import com.valvilor.delitao.adapter.ManyPagerAdapter;
import com.valvilor.delitao.api.Ibean;
import com.valvilor.delitao.customview.TopBar;

import java.util.ArrayList;

/**
 * 商品模块可以单列一个Fragment
 */
public class GoodsFragment extends Fragment {

    @BindView(R.id.goodsTabLayout)
    TabLayout goodsTabLayout = null;
    @BindView(R.id.goodsTabViewpager)
    ViewPager goodsTabViewpager;

    @BindView(R.id.goods_topbar) TopBar goods_topbar;


    /**
     * Raw list of page fragments handed to the pager adapter; initFragment refills it each time
     * the view is created.
     */
    ArrayList fragmentList = new ArrayList<GoodsTabFragment>();


    public GoodsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        ButterKnife.bind(this,view);
        // The top bar is in the layout but is hidden on this screen.
        goods_topbar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
        // The child fragment manager keeps the page fragments nested inside this fragment, so they
        // follow its lifecycle.
        ManyPagerAdapter pagerAdapter =  new ManyPagerAdapter(getChildFragmentManager(), getContext(), fragmentList);
        
        // Scrollable mode lets a long list of categories scroll sideways instead of squeezing
        // every tab into the screen width.
        goodsTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        goodsTabLayout.setupWithViewPager(goodsTabViewpager);
        goodsTabViewpager.setAdapter(pagerAdapter);


    }


    private void initFragment() {
        // A null category list gives an empty pager. Each page receives its category id as a
        // string plus "other". A recreated view builds the pages anew, not after the old ones.
        fragmentList.clear();
        if (Ibean.CustomeAllTypeList!=null){
            for (int i = 0; i <Ibean.CustomeAllTypeList.size() ; i++) {
                // A category whose id is 12 produces GoodsTabFragment.newInstance("12", "other").
                String id = String.valueOf(Ibean.CustomeAllTypeList.get(i).getId());
                fragmentList.add(GoodsTabFragment.newInstance(id, "other"));
            }

        }


    }





}
