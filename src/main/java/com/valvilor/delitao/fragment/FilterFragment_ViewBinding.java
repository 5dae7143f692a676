/*
 * Links FilterFragment's annotated view fields to the views in its inflated layout and later
 * clears them. The constructor looks up each id in the source view and assigns the typed view to
 * the fragment's field. unbind sets those fields to null and may run only once for each binding.
 */
package com.valvilor.delitao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilor.delitao.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  @UiThread
  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is not in the layout or the view
    // has another type.
    target.et_min_price = Utils.findRequiredViewAsType(source, R.id.et_min_price, "field 'et_min_price'", EditText.class);
    target.et_max_price = Utils.findRequiredViewAsType(source, R.id.et_max_price, "field 'et_max_price'", EditText.class);
    target.btn_select_quan = Utils.findRequiredViewAsType(source, R.id.btn_select_quan, "field 'btn_select_quan'", Button.class);
    target.btn_select_tmall = Utils.findRequiredViewAsType(source, R.id.btn_select_tmall, "field 'btn_select_tmall'", Button.class);
    target.btn_slide_filter = Utils.findRequiredViewAsType(source, R.id.btn_slide_filter, "field 'btn_slide_filter'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFragment target = this.target;
    // The first call clears target, so a second call to unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_min_price = null;
    target.et_max_price = null;
    target.btn_select_quan = null;
    target.btn_select_tmall = null;
    target.btn_slide_filter = null;
  }
}
