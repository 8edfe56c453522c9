/*
 * Callback for a tapped list row, given the tapped view and its adapter position.
 */
package com.prilalin.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
