/*
 * Tests the first screens a user sees. The splash is built from the launcher intent, and a timed
 * hand-off leads to MainActivity. Pressing back or leaving early changes that hand-off only as
 * expected. Each screen's text is gathered by walking its view tree, and the clock is advanced in
 * steps that bracket the 2000 ms delay.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher starts the splash, which hands on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** The README's start command: prints what the splash and then the main screen show. */
    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        assertTrue(AppHost.app() instanceof Global);
        assertEquals("", AlarmHelper.selectedQariName);  // hidden provider: no asset, no key

        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        StringBuilder shown = new StringBuilder("SplashActivity:\n");
        // android.R.id.content holds the activity's layout, so the walk collects the layout's text
        // and not the window decor.
        collectText(splash.findViewById(android.R.id.content), shown);
        assertTrue(shown.toString().contains("4 Qul Shareef"));

        AppHost.idle(2000);
        MainActivity main = AppHost.follow(MainActivity.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("4 Qul Shareef", toolbar.getTitle().toString());
        shown.append("MainActivity:\n");
        collectText(main.findViewById(android.R.id.content), shown);
        // Printed so that running this test shows both screens' text on the console.
        System.out.print(shown);
        assertTrue(shown.toString().contains("Surah Al-Ikhlas"));
        assertTrue(shown.toString().contains("Rate Us"));
    }

    @Test
    public void splashIgnoresBackAndHandsOnAlarmId() throws Exception {
        Intent fromAlarm = new Intent(AppHost.app(), SplashActivity.class).putExtra("alarm_id", 1010);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, fromAlarm).setup();
        // Back is pressed well before the delay ends, and the splash must ignore it.
        splash.get().onBackPressed();
        // At 1800 ms nothing has been started yet, and 200 ms later the hand-off has run. The two
        // steps bracket the 2000 ms delay.
        AppHost.idle(1800);
        // peekNextStartedActivity leaves any intent queued, so the later follow still finds the
        // main screen's intent.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertTrue(!splash.get().isFinishing());
        AppHost.idle(200);
        assertTrue(splash.get().isFinishing());
        // The alarm_id given to the splash must arrive unchanged on the main screen. The default 0
        // would show that it was dropped.
        assertEquals(1010, AppHost.follow(MainActivity.class).getIntent().getIntExtra("alarm_id", 0));
    }

    @Test
    public void leavingTheSplashEarlyCancelsTheRedirect() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idle(1000);
        // Pausing at 1000 ms, before the delay is due, must cancel it. A further 5000 ms shows
        // that no late start follows.
        splash.pause();
        AppHost.idle(5000);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    private static void collectText(View view, StringBuilder out) {
        // Views with empty text are skipped so they add no blank lines. Children are visited in
        // order, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), out);
    }
}
