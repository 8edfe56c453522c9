/*
 * On app start it sets up OneSignal push and registers AppLifecycleTracker for activity lifecycle
 * callbacks. It then stores the value loaded by AssetCipher into AlarmHelper.selectedQariName,
 * shared static state the rest of the app can read.
 */
package com.prilalin;

import com.prilalin.helper.AppLifecycleTracker;
import com.prilalin.helper.AssetCipher;
import com.onesignal.OneSignal;

public class Global extends androidx.multidex.MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal Initialization
        OneSignal.Builder builder = OneSignal.startInit(this);
        // Notifications that arrive while the app is in front are still shown as notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());

        AlarmHelper.selectedQariName = AssetCipher.loadProvider(getApplicationContext());

    }
}
