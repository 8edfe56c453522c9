/*
 * Shows the splash layout for two seconds, then opens MainActivity with the alarm_id from the
 * launching intent and finishes itself.
 */
package com.prilalin;

import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends BaseActivity {

    private int alarmId;
    private long splashDelayMillis = 2000;
    private final Handler handler = new Handler();
    private Runnable redirectRunnable = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };

    private void openMainActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("alarm_id", alarmId);
        launchActivity(MainActivity.class, bundle);
        finish();
    }


    @Override
    protected void initContext(Bundle bundle) {
        context = this;
        // A launch without an alarm_id extra passes 0 on to MainActivity.
        alarmId = getIntent().getIntExtra("alarm_id", 0);
    }

    @Override
    protected void initViews(Bundle bundle) {
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onPause() {
        // Leaving the screen drops the pending redirect, and onResume starts the full delay again.
        handler.removeCallbacks(redirectRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Removing first keeps only one redirect pending.
        handler.removeCallbacks(redirectRunnable);
        handler.postDelayed(redirectRunnable, splashDelayMillis);
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
