package com.prilalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.prilalin.helper.AppLifecycleTracker;

public class AlarmNotification extends Activity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Defaults to 0 when the intent carries no "alarm_id".
        int id = getIntent().getIntExtra("alarm_id", 0);
        // SplashActivity opens, carrying the id, only when the tracker allows it. Either way this
        // activity finishes at once.
        if(AppLifecycleTracker.canOpenFromAlarm(AlarmNotification.this)) {
            Intent in = new Intent(this, SplashActivity.class);
            in.putExtra("alarm_id", id);
            startActivity(in);
        }
        finish();
    }
}
