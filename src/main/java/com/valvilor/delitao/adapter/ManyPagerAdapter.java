/*
 * Serves a fixed list of fragments as pager pages, in list order. Page titles come from the static
 * Ibean.CustomeAllTypeList when it is set; otherwise each title is "分类" followed by the position
 * number.
 */
package com.valvilor.delitao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valvilor.delitao.api.Ibean;
import com.valvilor.delitao.util.LogUtil;

import java.util.List;

public class ManyPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    List<Fragment> mFragments;
    private static final String TAG = "ManyPagerAdapter";

    /**
     * mFragments stays null with this constructor, so getCount and getItem need the list to be
     * provided first.
     */
    public ManyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ManyPagerAdapter(FragmentManager fm, Context context, List<Fragment> mFragments) {
        super(fm);
        this.context = context;
        this.mFragments = mFragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.d(TAG,"GetItem Fragment:"+position);
        return mFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list is read by page position, so it needs at least as many entries as there
        // are fragments. For example, page 2 takes the third entry's title, and without the list
        // it is titled "分类2".
        if (Ibean.CustomeAllTypeList!=null){
            return Ibean.CustomeAllTypeList.get(position).getTitle();
        }
        return "分类"+position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
