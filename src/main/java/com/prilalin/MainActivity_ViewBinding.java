/*
 * Ties MainActivity's toolbar and its four Urdu text view fields to views in the source view by
 * id. Any absent or wrongly typed view makes the lookup fail. Unbind nulls all five fields and
 * forgets the activity, so a second unbind throws.
 */
package com.prilalin;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.urduKTv = Utils.findRequiredViewAsType(source, R.id.urdu_k_tv, "field 'urduKTv'", TextView.class);
    target.urduItv = Utils.findRequiredViewAsType(source, R.id.urdu_i_tv, "field 'urduItv'", TextView.class);
    target.urduNtv = Utils.findRequiredViewAsType(source, R.id.urdu_n_tv, "field 'urduNtv'", TextView.class);
    target.urduFtv = Utils.findRequiredViewAsType(source, R.id.urdu_f_tv, "field 'urduFtv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes the check above reject repeated calls.
    this.target = null;

    target.mToolBar = null;
    target.urduKTv = null;
    target.urduItv = null;
    target.urduNtv = null;
    target.urduFtv = null;
  }
}
