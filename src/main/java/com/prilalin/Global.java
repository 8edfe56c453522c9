package com.prilalin;

import com.prilalin.helper.AssetCipher;
import com.onesignal.e1;

public class Global extends b.m.b_2 {

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal Initialization
        e1.n builder = e1.o(this);
        builder.a(e1.z.Notification);
        builder.a(true);
        builder.a();

        // Stores the loaded provider in the static AlarmHelper.selectedQariName at startup.
        AlarmHelper.selectedQariName = AssetCipher.loadProvider(getApplicationContext());

    }
}
