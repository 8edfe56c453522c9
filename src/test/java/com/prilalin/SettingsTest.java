/*
 * Tests the settings screen reached from a surah screen's toolbar menu. It must show the stored
 * choices in that surah's colours, cancel and reschedule the alarm from the reminder switch, and
 * pass translation, transliteration and text size on to the surah screen. openSettings keeps the
 * surah screen's controller so a test can resume it once settings closes. Choices travel between
 * the two screens through PrefsManager.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.prilalin.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 7: change settings, and see them on the surah screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    /**
     * Set by openSettings and resumed by a test after settings closes, so the surah screen shows
     * the new choices.
     */
    private ActivityController<DetailActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        main = AppHost.startApp().get();
    }

    private SettingsActivity openSettings(int surahButton) {
        main.findViewById(surahButton).performClick();
        screen = AppHost.followStarted(DetailActivity.class);
        ((Toolbar) screen.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        // Robolectric leaves the surah screen resumed when settings starts, so it is paused here
        // to match a device.
        screen.pause();
        SettingsActivity settings = AppHost.follow(SettingsActivity.class);
        // Lets work that settings posted, such as spinner selection callbacks, run before the test
        // reads the screen.
        AppHost.idle(0);
        return settings;
    }

    private static float sp(Context context, int size) {
        // TextView.getTextSize reports pixels, so the expected sp sizes are converted with the
        // test display's metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    @Test
    public void opensOnTheSavedChoicesInTheSurahsColours() {
        PrefsManager prefs = PrefsManager.getInstance(main);
        // These values are stored before settings opens, so the screen must restore them rather
        // than its defaults.
        prefs.putBoolean("switch-state", false);
        prefs.putBoolean("translit", false);
        prefs.putInt("qariName", 1);
        // Position 5 of the translation list is Turkish, as the spinner check below confirms.
        prefs.putInt("transPosition", 5);
        prefs.putInt("textsize", 25);
        SettingsActivity settings = openSettings(R.id.falaq_btn);

        assertTrue(((RadioButton) settings.findViewById(R.id.daily_notification_off_btn)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.translitration_off_btn)).isChecked());
        assertEquals(1, ((Spinner) settings.findViewById(R.id.qari_spinner)).getSelectedItemPosition());
        assertEquals("Turkish", ((Spinner) settings.findViewById(R.id.translation_spinner)).getSelectedItem());
        assertEquals(25, ((SeekBar) settings.findViewById(R.id.size_seekbar)).getProgress());
        assertEquals(1, prefs.getInt("qariName", 0));  // restoring writes back the same choices
        assertEquals(5, prefs.getInt("transPosition", 0));
        assertEquals(ContextCompat.getColor(settings, R.color.falaq_primary),
                ((ColorDrawable) settings.findViewById(R.id.toolbar).getBackground()).getColor());

        SurahScreenTest.navigationButton(settings.findViewById(R.id.toolbar)).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void reminderOffCancelsTheAlarmAndOnSchedulesIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Starting the main screen has already scheduled the single daily alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        SettingsActivity settings = openSettings(R.id.ikhlas_btn);

        settings.findViewById(R.id.daily_notification_off_btn).performClick();
        // A null here shows that the alarm was removed from the alarm manager, not only switched
        // off in prefs.
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(PrefsManager.getInstance(main).getBoolean("is_daily", true));

        settings.findViewById(R.id.daily_notification_on_btn).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(PrefsManager.getInstance(main).getBoolean("is_daily", false));
        // Turning the reminder on stores both is_daily and switch-state.
        assertTrue(PrefsManager.getInstance(main).getBoolean("switch-state", false));
    }

    @Test
    public void choicesShowOnTheSurahScreen() {
        SettingsActivity settings = openSettings(R.id.nas_btn);
        settings.findViewById(R.id.translitration_off_btn).performClick();
        ((Spinner) settings.findViewById(R.id.translation_spinner)).setSelection(14);
        SeekBar size = settings.findViewById(R.id.size_seekbar);
        size.setProgress(10);  // below 20 the size is raised by 15
        TextView preview = settings.findViewById(R.id.text_size);
        assertEquals(sp(settings, 25), preview.getTextSize(), 0.01);
        // 20 is kept as is, while 19 becomes 19 + 15 = 34, so the size jumps across that boundary.
        size.setProgress(20);
        assertEquals(sp(settings, 20), preview.getTextSize(), 0.01);
        size.setProgress(19);
        assertEquals(sp(settings, 34), preview.getTextSize(), 0.01);
        // The last value set, 19 giving 34 sp, is the one the surah screen must use.
        AppHost.idle(0);
        settings.onBackPressed();
        // Resuming the surah screen makes it read the new choices.
        screen.resume();

        // Row 0 is the bismillah, and its translation is now the Spanish text.
        assertEquals("En el nombre de Dios, el Compasivo con toda la creaci\u00f3n, el Misericordioso con los creyentes",
                SurahScreenTest.text(SurahScreenTest.row(screen.get(), 0), R.id.english_text_view));
        View first = SurahScreenTest.row(screen.get(), 1);
        // With transliteration off, roman_urdu_text_view is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.roman_urdu_text_view).getVisibility());
        TextView translation = first.findViewById(R.id.english_text_view);
        assertEquals(sp(settings, 34), translation.getTextSize(), 0.01);
        assertEquals("Di: \"Me refugio en el Se\u00f1or de los seres humanos", translation.getText().toString());
    }
}
