/*
 * Binds CouponDetailActivity's annotated view fields to views looked up by id under a source view,
 * and clears them again on unbind. Each lookup fails if the id is absent or the view has another
 * type, so the layout must contain all seven views.
 */
package com.valvilor.delitao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilor.delitao.customview.TopBar;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // Searches the whole decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.desc_tv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'desc_tv'", TextView.class);
    target.platform_tv = Utils.findRequiredViewAsType(source, R.id.platform_tv, "field 'platform_tv'", TextView.class);
    target.coupon_tv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'coupon_tv'", TextView.class);
    target.desc_image_ll = Utils.findRequiredViewAsType(source, R.id.desc_image_ll, "field 'desc_image_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so any later call sees the
    // cleared state.
    this.target = null;

    target.topBar = null;
    target.title_tv = null;
    target.time_tv = null;
    target.desc_tv = null;
    target.platform_tv = null;
    target.coupon_tv = null;
    target.desc_image_ll = null;
  }
}
