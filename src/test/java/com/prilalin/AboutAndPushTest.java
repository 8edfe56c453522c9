/*
 * Robolectric tests for two small screens. The About screen is started from the application
 * context, as another app would start it. PushNotification is built directly with an optional LINK
 * extra. Each test checks the intent the screen sends on, read from the application's shadow, or
 * whether the screen finishes.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 9 and 10: the About screen and the push link screen, started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndPushTest {

    @Before
    public void setUp() throws Exception {
        // Clears the app's statics before each test, since they survive from one test's
        // Application to the next.
        AppHost.reset();
    }

    @Test
    public void aboutShowsItsTitleAndItsBackIconCloses() {
        shadowOf(AppHost.app()).checkActivities(true);  // only a registered screen starts
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity.
        AppHost.app().startActivity(new Intent(AppHost.app(), AboutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AboutActivity about = AppHost.follow(AboutActivity.class);
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        assertEquals("About", toolbar.getTitle().toString());
        SurahScreenTest.navigationButton(toolbar).performClick();
        assertTrue(about.isFinishing());
    }

    private ActivityController<PushNotification> push(String link) throws Exception {
        // The package manager is asked first, so the test throws if PushNotification is not
        // declared in the manifest.
        AppHost.app().getPackageManager().getActivityInfo(new ComponentName(AppHost.app(), PushNotification.class), 0);
        Intent intent = new Intent(AppHost.app(), PushNotification.class);
        if (link != null)
            intent.putExtra("LINK", link);
        return Robolectric.buildActivity(PushNotification.class, intent).setup();
    }

    @Test
    public void pushLinkOpensTheStoreListingAndClosesWhenPaused() throws Exception {
        ActivityController<PushNotification> screen = push("some.package");
        assertEquals("market://details?id=some.package", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
        assertFalse(screen.get().isFinishing());
        screen.pause();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void pushLinkFallsBackToTheWebListing() throws Exception {
        // With checks on, only the web link that handle registers can be opened, so the screen
        // must fall back to it.
        shadowOf(AppHost.app()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=some.package";
        MainScreenTest.handle(web);
        push("some.package");
        assertEquals(web, shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushWithoutALinkOpensNothing() throws Exception {
        // A missing extra and an empty string must both start nothing.
        push(null);
        push("");
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
