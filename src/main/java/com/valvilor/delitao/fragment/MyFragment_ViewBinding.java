/*
 * Binds MyFragment's six annotated view fields to the views of an inflated layout, and clears them
 * again on unbind. ButterKnife.bind in MyFragment creates this binding by class name.
 */
package com.valvilor.delitao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.R;
import com.valvilor.delitao.customview.TopBar;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.my_topbar, "field 'topBar'", TopBar.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.login_or_reg = Utils.findRequiredViewAsType(source, R.id.ll_login_or_register, "field 'login_or_reg'", LinearLayout.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.ll_showCart = Utils.findRequiredViewAsType(source, R.id.ll_showCart, "field 'll_showCart'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call fails with this
    // exception instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's view fields are null, so any code that touches them must
    // run before unbind.
    target.topBar = null;
    target.user_name = null;
    target.login_or_reg = null;
    target.userAvatar = null;
    target.ll_showCart = null;
    target.ll_setting = null;
  }
}
