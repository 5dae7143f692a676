/*
 * Connects RvSearchViewActivity's annotated fields to views: the constructor looks up eight ids in
 * the given view (by default the window's decor view), casts each to the field's type and stores
 * it. unbind sets all of them back to null and may run once; a second call throws.
 */
package com.valvilor.delitao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilor.delitao.customview.IconTextView;
import com.valvilor.delitao.customview.SimpleSearchView;

public class RvSearchViewActivity_ViewBinding implements Unbinder {
  private RvSearchViewActivity target;

  @UiThread
  public RvSearchViewActivity_ViewBinding(RvSearchViewActivity target) {
    // Uses the whole window as the lookup root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RvSearchViewActivity_ViewBinding(RvSearchViewActivity target, View source) {
    this.target = target;

    // Fails with an error naming the field when the id is missing or the view has another type, so
    // a layout change surfaces here rather than later as a null.
    target.tv_sort_default = Utils.findRequiredViewAsType(source, R.id.tv_sort_default, "field 'tv_sort_default'", TextView.class);
    target.tv_sort_price = Utils.findRequiredViewAsType(source, R.id.tv_sort_price, "field 'tv_sort_price'", IconTextView.class);
    target.tv_sort_sale = Utils.findRequiredViewAsType(source, R.id.tv_sort_sale, "field 'tv_sort_sale'", TextView.class);
    target.tv_slide = Utils.findRequiredViewAsType(source, R.id.tv_slide, "field 'tv_slide'", IconTextView.class);
    target.topBtn = Utils.findRequiredViewAsType(source, R.id.fab_top, "field 'topBtn'", FloatingActionButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_results, "field 'recyclerView'", RecyclerView.class);
    target.mySearchView = Utils.findRequiredViewAsType(source, R.id.rv_search_layout, "field 'mySearchView'", SimpleSearchView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSearchViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.tv_sort_default = null;
    target.tv_sort_price = null;
    target.tv_sort_sale = null;
    target.tv_slide = null;
    target.topBtn = null;
    target.recyclerView = null;
    target.mySearchView = null;
    target.drawerLayout = null;
  }
}
