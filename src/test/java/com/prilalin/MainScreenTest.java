/*
 * Tests the main screen's buttons and its back behaviour, each test starting from the screen that
 * AppHost.startApp yields. Outgoing links are checked on the next intent the app starts. handle
 * registers a fake viewer so the package manager reports that a link can be opened. Which links
 * are registered decides whether the market link or the web fallback is expected. The rating
 * dialog is found through ShadowAlertDialog and its buttons are clicked directly.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.prilalin.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2, 3 and 4: open a surah; share, rate, more apps; leave through the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // startApp has already consumed the main screen's own start intent, so each test sees only
        // the intents its clicks cause.
        main = AppHost.startApp().get();
    }

    @Test
    public void eachSurahButtonOpensItsScreen() {
        int[] buttons = {R.id.kafiron_btn, R.id.ikhlas_btn, R.id.falaq_btn, R.id.nas_btn};
        // themes[i] and names[i] are the themeId and toolbar title that buttons[i] must produce,
        // so the three arrays must stay in step.
        int[] themes = {109, 112, 113, 114};
        String[] names = {"Surah Al-Kafiron", "Surah Al-Ikhlas", "Surah Al-Falaq", "Surah Al-Nas"};
        for (int i = 0; i < buttons.length; i++) {
            DetailActivity detail = SurahScreenTest.open(main, buttons[i]);
            // themeId is static, so each turn checks the value that the latest click set.
            assertEquals(themes[i], AlarmHelper.themeId);
            assertEquals(names[i], ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }

    @Test
    public void shareSendsTheMessageThroughAChooser() {
        main.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AlarmHelper.shareMessage, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AlarmHelper.appName, share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsAsksForTheMarketAndFallsBackToTheWeb() {
        // A viewer for the market link exists here, so rate us must open the market link itself.
        handle("market://details?id=com.prilalin");
        main.findViewById(R.id.rate_us).performClick();
        assertEquals(AlarmHelper.marketUrl, shadowOf(AppHost.app()).getNextStartedActivity().getDataString());

        main.findViewById(R.id.more_apps).performClick();
        assertEquals(AlarmHelper.developerUrl, shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsWithoutAStoreAppOpensTheWebStore() {
        // With checks on, starting an intent nobody handles throws. Because only the web URL is
        // registered, the market attempt fails and drives the fallback.
        shadowOf(AppHost.app()).checkActivities(true);
        handle(AlarmHelper.webStoreUrl);
        main.findViewById(R.id.rate_us).performClick();
        assertEquals(AlarmHelper.webStoreUrl, shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheRatingDialogUntilRated() {
        handle("market://details?id=com.prilalin");
        // While no rating is stored, back shows the dialog instead of closing the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rating & Feedback", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted before the stored flag and the started intent are
        // checked.
        AppHost.idle(0);
        // Once is_rateus_shown is true, back closes the screen at once, as the second press below
        // shows.
        assertTrue(PrefsManager.getInstance(main).getBoolean("is_rateus_shown", false));
        assertEquals(AlarmHelper.marketUrl, shadowOf(AppHost.app()).getNextStartedActivity().getDataString());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitInTheRatingDialogClosesTheScreen() {
        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(0);
        assertTrue(main.isFinishing());
        assertFalse(PrefsManager.getInstance(main).getBoolean("is_rateus_shown", false));
    }

    /** An app on the device that opens this link. */
    static void handle(String uri) {
        // The shadow package manager needs an activityInfo with a package and class name to return
        // as a match. The names here belong to no real app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.viewer";
        info.activityInfo.name = "some.viewer.View";
        // The match is made on the ACTION_VIEW intent with exactly this URI, so only that link
        // becomes resolvable.
        shadowOf(AppHost.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
