/*
 * Links GoodsFragment's top bar, tab layout and pager fields to the views in its layout and clears
 * them again on unbind. Each lookup casts the view to the field's type, and unbind sets all three
 * fields to null and may run only once.
 */
package com.valvilor.delitao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilor.delitao.R;
import com.valvilor.delitao.customview.TopBar;

public class GoodsFragment_ViewBinding implements Unbinder {
  private GoodsFragment target;

  @UiThread
  public GoodsFragment_ViewBinding(GoodsFragment target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the id is missing or the view is not a TopBar.
    target.goods_topbar = Utils.findRequiredViewAsType(source, R.id.goods_topbar, "field 'goods_topbar'", TopBar.class);
    target.goodsTabLayout = Utils.findRequiredViewAsType(source, R.id.goodsTabLayout, "field 'goodsTabLayout'", TabLayout.class);
    target.goodsTabViewpager = Utils.findRequiredViewAsType(source, R.id.goodsTabViewpager, "field 'goodsTabViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsFragment target = this.target;
    // The first call clears target, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goods_topbar = null;
    target.goodsTabLayout = null;
    target.goodsTabViewpager = null;
  }
}
