/*
 * Connects DetailActivity's toolbar, list, three playback buttons and two layout fields to views
 * of the source view by id. Unbind clears them all and releases the activity, and a repeated
 * unbind throws.
 */
package com.prilalin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the field in its message, when the id is absent or the view has
    // another type. The layout must therefore hold all seven views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.surahRecyclerView = Utils.findRequiredViewAsType(source, R.id.surah_recycler_view, "field 'surahRecyclerView'", RecyclerView.class);
    target.stopBtn = Utils.findRequiredViewAsType(source, R.id.stop_btn, "field 'stopBtn'", ImageButton.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageButton.class);
    target.pauseBtn = Utils.findRequiredViewAsType(source, R.id.pause_btn, "field 'pauseBtn'", ImageButton.class);
    target.controlerLayout = Utils.findRequiredViewAsType(source, R.id.controler_layout, "field 'controlerLayout'", LinearLayout.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields makes any later unbind hit the check above.
    this.target = null;

    // Nulling every field lets the views of the old layout be released while the activity object
    // lives on.
    target.mToolbar = null;
    target.surahRecyclerView = null;
    target.stopBtn = null;
    target.playBtn = null;
    target.pauseBtn = null;
    target.controlerLayout = null;
    target.bottomRl = null;
  }
}
