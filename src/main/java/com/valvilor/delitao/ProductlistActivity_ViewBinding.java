/*
 * Connects the view fields of ProductlistActivity to views in its layout, and disconnects them
 * again. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each id with Utils.findRequiredViewAsType and writes the view into the
 * matching field of target. unbind nulls those fields and the stored target, and works once only.
 */
package com.valvilor.delitao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilor.delitao.customview.IconTextView;
import com.valvilor.delitao.customview.TopBar;

public class ProductlistActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private ProductlistActivity target;

  @UiThread
  public ProductlistActivity_ViewBinding(ProductlistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductlistActivity_ViewBinding(ProductlistActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the string names the
    // field in that error.
    target.pl_topbar = Utils.findRequiredViewAsType(source, R.id.pl_topbar, "field 'pl_topbar'", TopBar.class);
    target.tvToolbarSearch = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_search, "field 'tvToolbarSearch'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_cp, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cp, "field 'recyclerView'", RecyclerView.class);
    target.tv_sort_default = Utils.findRequiredViewAsType(source, R.id.tv_sort_default, "field 'tv_sort_default'", TextView.class);
    target.tv_sort_price = Utils.findRequiredViewAsType(source, R.id.tv_sort_price, "field 'tv_sort_price'", IconTextView.class);
    target.tv_sort_sale = Utils.findRequiredViewAsType(source, R.id.tv_sort_sale, "field 'tv_sort_sale'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.topBtn = Utils.findRequiredViewAsType(source, R.id.fab_top, "field 'topBtn'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductlistActivity target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pl_topbar = null;
    target.tvToolbarSearch = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tv_sort_default = null;
    target.tv_sort_price = null;
    target.tv_sort_sale = null;
    target.tv_coupon = null;
    target.topBtn = null;
  }
}
