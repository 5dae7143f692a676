/*
 * Binds TopBar's four header views (a left icon, a title text, a right icon and a warning icon) by
 * looking each one up under its resource id in a source view and casting it to the field's type.
 * unbind later clears those fields again.
 */
package com.valvilor.delitao.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilor.delitao.R;

public class TopBar_ViewBinding implements Unbinder {
  private TopBar target;

  /**
   * Uses the TopBar itself as the source, so its own inflated children are searched for the ids.
   */
  @UiThread
  public TopBar_ViewBinding(TopBar target) {
    this(target, target);
  }

  @UiThread
  public TopBar_ViewBinding(TopBar target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source has no view with that id or the view has
    // another type.
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_left, "field 'mLeftIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTitleTv'", TextView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mRightIv'", ImageView.class);
    target.mWarn = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_warn, "field 'mWarn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBar target = this.target;
    // A second call finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIv = null;
    target.mTitleTv = null;
    target.mRightIv = null;
    target.mWarn = null;
  }
}
