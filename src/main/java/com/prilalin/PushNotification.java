/*
 * When the launching intent carries a non-empty LINK extra, it opens that store listing. It
 * finishes itself on pause, so it closes once another screen takes over.
 */
package com.prilalin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

public class PushNotification extends Activity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String url = getIntent().getStringExtra("LINK");
        if(!TextUtils.isEmpty(url))
            AlarmHelper.openStoreListing(PushNotification.this, url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
