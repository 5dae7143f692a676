/*
 * Connects the 18 annotated views of a DetailActivity to its fields and later clears them. Each
 * constructor looks up every view by id inside a source view, the window decor view by default,
 * and requires it to exist with the expected type. unbind nulls the same fields and may run only
 * once per binding.
 */
package com.valvilor.delitao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import yyydjk.com.library.CouponView;

/**
 * Holds the activity only until unbind, so no reference remains afterwards.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenient_bannner_material, "field 'convenientBanner'", ConvenientBanner.class);
    target.btn_coupon_link = Utils.findRequiredViewAsType(source, R.id.btn_coupon_link, "field 'btn_coupon_link'", TextView.class);
    target.cv_countdownView = Utils.findRequiredViewAsType(source, R.id.cv_countdownView, "field 'cv_countdownView'", CountdownView.class);
    target.from_platform_image = Utils.findRequiredViewAsType(source, R.id.from_platform_image, "field 'from_platform_image'", ImageButton.class);
    target.material_title = Utils.findRequiredViewAsType(source, R.id.material_title, "field 'material_title'", TextView.class);
    target.bottom_zhekoujia = Utils.findRequiredViewAsType(source, R.id.bottom_zhekoujia, "field 'bottom_zhekoujia'", TextView.class);
    target.bottom_ll_zhekoujia = Utils.findRequiredViewAsType(source, R.id.bottom_ll_zhekoujia, "field 'bottom_ll_zhekoujia'", LinearLayout.class);
    target.bottom_ll_favorite = Utils.findRequiredViewAsType(source, R.id.bottom_ll_favorite, "field 'bottom_ll_favorite'", LinearLayout.class);
    target.bottom_coupon_final_price = Utils.findRequiredViewAsType(source, R.id.bottom_coupon_final_price, "field 'bottom_coupon_final_price'", TextView.class);
    target.bottom_ll_coupon_final_price = Utils.findRequiredViewAsType(source, R.id.bottom_ll_coupon_final_price, "field 'bottom_ll_coupon_final_price'", LinearLayout.class);
    target.shop_title = Utils.findRequiredViewAsType(source, R.id.shop_title, "field 'shop_title'", TextView.class);
    target.month_sale_count = Utils.findRequiredViewAsType(source, R.id.month_sale_count, "field 'month_sale_count'", TextView.class);
    target.provcity = Utils.findRequiredViewAsType(source, R.id.provcity, "field 'provcity'", TextView.class);
    target.manjian = Utils.findRequiredViewAsType(source, R.id.manjian, "field 'manjian'", TextView.class);
    target.price_info = Utils.findRequiredViewAsType(source, R.id.price_info, "field 'price_info'", TextView.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.couponView, "field 'couponView'", CouponView.class);
    target.coupon_receive = Utils.findRequiredViewAsType(source, R.id.coupon_receive, "field 'coupon_receive'", TextView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call hits the check above.
    this.target = null;

    // Nulling each view field drops the activity's view references; this list has to stay in step
    // with the lookups in the constructor.
    target.convenientBanner = null;
    target.btn_coupon_link = null;
    target.cv_countdownView = null;
    target.from_platform_image = null;
    target.material_title = null;
    target.bottom_zhekoujia = null;
    target.bottom_ll_zhekoujia = null;
    target.bottom_ll_favorite = null;
    target.bottom_coupon_final_price = null;
    target.bottom_ll_coupon_final_price = null;
    target.shop_title = null;
    target.month_sale_count = null;
    target.provcity = null;
    target.manjian = null;
    target.price_info = null;
    target.couponView = null;
    target.coupon_receive = null;
    target.floatingActionButton = null;
  }
}
