/*
 * Looks up each view of the settings layout by id and assigns it to the matching field of a
 * SettingsActivity, then clears those fields again on unbind. The constructor must run before the
 * activity uses its bound fields, and unbind may run only once per instance.
 */
package com.prilalin;

import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null to mark the bindings as
   * cleared.
   */
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from source or the view is not of the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.dailyNotification_Segment = Utils.findRequiredViewAsType(source, R.id.daily_notification_segment, "field 'dailyNotification_Segment'", SegmentedGroup.class);
    target.dailyNotificationOn_Btn = Utils.findRequiredViewAsType(source, R.id.daily_notification_on_btn, "field 'dailyNotificationOn_Btn'", RadioButton.class);
    target.dailyNotificationOff_Btn = Utils.findRequiredViewAsType(source, R.id.daily_notification_off_btn, "field 'dailyNotificationOff_Btn'", RadioButton.class);
    target.translitrationSegment = Utils.findRequiredViewAsType(source, R.id.translitration_ll_segment, "field 'translitrationSegment'", SegmentedGroup.class);
    target.translitrationOnBtn = Utils.findRequiredViewAsType(source, R.id.translitration_on_btn, "field 'translitrationOnBtn'", RadioButton.class);
    target.translitrationOffBtn = Utils.findRequiredViewAsType(source, R.id.translitration_off_btn, "field 'translitrationOffBtn'", RadioButton.class);
    target.qariSpinner = Utils.findRequiredViewAsType(source, R.id.qari_spinner, "field 'qariSpinner'", Spinner.class);
    target.transSpinner = Utils.findRequiredViewAsType(source, R.id.translation_spinner, "field 'transSpinner'", Spinner.class);
    target.sizeSeekBar = Utils.findRequiredViewAsType(source, R.id.size_seekbar, "field 'sizeSeekBar'", SeekBar.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'sizeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the check above trips on any later call.
    this.target = null;

    target.mToolbar = null;
    target.dailyNotification_Segment = null;
    target.dailyNotificationOn_Btn = null;
    target.dailyNotificationOff_Btn = null;
    target.translitrationSegment = null;
    target.translitrationOnBtn = null;
    target.translitrationOffBtn = null;
    target.qariSpinner = null;
    target.transSpinner = null;
    target.sizeSeekBar = null;
    target.sizeTextView = null;
  }
}
