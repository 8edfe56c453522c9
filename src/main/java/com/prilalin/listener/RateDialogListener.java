/*
 * Receives RateUsDialog button presses: OK, Rate Us, and Exit or Cancel.
 */
package com.prilalin.listener;

public interface RateDialogListener {
    void onOkClicked();
    void onRateClicked();
    void onExitClicked();
}
