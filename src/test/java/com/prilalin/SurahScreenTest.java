/*
 * Robolectric tests that drive the main screen's surah buttons into DetailActivity and check its
 * verse list, colours, settings-driven rows and toolbar. Each test starts from a fresh app in
 * setUp. The static helpers open a detail screen by clicking a button, scroll the RecyclerView to
 * get a bound row, and read a TextView's text from that row. Preferences must be written before
 * the detail screen is shown, and settingsShapeTheRows keeps a started controller so it can pause
 * and resume that same screen.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalin.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 5: read a surah in the chosen translation. */
@RunWith(RobolectricTestRunner.class)
public class SurahScreenTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // AppHost is reset before the app starts, so every test begins from the same point rather
        // than what an earlier test left behind.
        AppHost.reset();
        main = AppHost.startApp().get();
    }

    /**
     * The click must come before AppHost.follow, or there is no launched DetailActivity for it to
     * return.
     */
    static DetailActivity open(MainActivity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        return AppHost.follow(DetailActivity.class);
    }

    static View row(DetailActivity detail, int position) {
        RecyclerView list = detail.findViewById(R.id.surah_recycler_view);
        // A RecyclerView only binds rows near its visible window, so the list is scrolled and
        // AppHost.idle(0) is called before asking for the holder; otherwise a far row's holder can
        // be null and reading itemView would throw.
        list.scrollToPosition(position);
        AppHost.idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ikhlasListsBismillahThenEachVerse() throws Exception {
        DetailActivity detail = open(main, R.id.ikhlas_btn);
        RecyclerView list = detail.findViewById(R.id.surah_recycler_view);
        // Five rows means the bismillah at position 0 followed by the verses at positions 1 to 4.
        assertEquals(5, list.getAdapter().getItemCount());

        View bismillah = row(detail, 0);
        // Only the opening of the Arabic bismillah is compared, so the rest of that text may vary.
        assertTrue(text(bismillah, R.id.arabic_text_view).startsWith("\u0628\u0650\u0633\u0652\u0645\u0650"));
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful.", text(bismillah, R.id.english_text_view));
        assertEquals("Bismi Allahi arrahmani arraheem", text(bismillah, R.id.roman_urdu_text_view));

        View first = row(detail, 1);
        assertEquals("\u0642\u064f\u0644\u06e1 \u0647\u064f\u0648\u064e \u0671\u0644\u0644\u0651\u064e\u0647\u064f \u0623\u064e\u062d\u064e\u062f\u064c", text(first, R.id.arabic_text_view));
        assertEquals("Say, \"He is Allah, [who is] One", text(first, R.id.english_text_view));
        assertEquals("Qul huwa Allahu ahadun", text(first, R.id.roman_urdu_text_view));
        // With default settings the transliteration line is visible; settingsShapeTheRows checks
        // the hidden case.
        assertEquals(View.VISIBLE, first.findViewById(R.id.roman_urdu_text_view).getVisibility());
        // The last verse is the sura's own, not the next sura's first.
        assertEquals("Nor is there to Him any equivalent", text(row(detail, 4), R.id.english_text_view));
    }

    @Test
    public void eachSurahHasItsVersesAndColours() throws Exception {
        // The three arrays are parallel by index: button i expects row count i and colour i.
        int[] buttons = {R.id.kafiron_btn, R.id.ikhlas_btn, R.id.falaq_btn, R.id.nas_btn};
        int[] rows = {7, 5, 6, 7};
        int[] colours = {R.color.kafiron_primary, R.color.ikhlas_primary, R.color.falaq_primary, R.color.nas_primary};
        for (int i = 0; i < buttons.length; i++) {
            DetailActivity detail = open(main, buttons[i]);
            assertEquals(rows[i], ((RecyclerView) detail.findViewById(R.id.surah_recycler_view)).getAdapter().getItemCount());
            int colour = ContextCompat.getColor(detail, colours[i]);
            // The casts require the bottom bar and toolbar backgrounds to be plain ColorDrawables,
            // and each must carry the surah's primary colour.
            assertEquals(colour, ((ColorDrawable) detail.findViewById(R.id.bottom_rl).getBackground()).getColor());
            assertEquals(colour, ((ColorDrawable) detail.findViewById(R.id.toolbar).getBackground()).getColor());
        }
    }

    @Test
    public void settingsShapeTheRows() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(main);
        // These values are written before the click so the detail screen sees them when it binds
        // its rows.
        prefs.putBoolean("translit", false);
        prefs.putInt("textsize", 22);
        main.findViewById(R.id.nas_btn).performClick();
        ActivityController<DetailActivity> screen = AppHost.followStarted(DetailActivity.class);
        DetailActivity detail = screen.get();
        View first = row(detail, 1);
        assertEquals(View.GONE, first.findViewById(R.id.roman_urdu_text_view).getVisibility());
        // The stored size is treated as sp, so the expected pixel size is 22 times scaledDensity;
        // at a scaledDensity of 2.0 that is 44px. The 0.01 tolerance absorbs float rounding.
        float px = 22 * detail.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px, ((TextView) first.findViewById(R.id.arabic_text_view)).getTextSize(), 0.01);

        // Another language chosen while away shows on return.
        prefs.putInt("transPosition", 15);
        // Pausing and resuming the same instance, without recreating it, shows that the new
        // translation is picked up on resume. Both the bismillah row and the first verse must
        // change.
        screen.pause().resume();
        assertEquals("In naam van den lankmoedigen en albarmhartigen God.", text(row(detail, 0), R.id.english_text_view));
        assertEquals("Zeg: \"Ik zoek bescherming bij de Heer van de mensen.", text(row(detail, 1), R.id.english_text_view));
    }

    @Test
    public void menuOpensSettingsAndBackIconCloses() throws Exception {
        DetailActivity detail = open(main, R.id.falaq_btn);
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        AppHost.follow(SettingsActivity.class);

        // Opening settings leaves the detail screen underneath with its title unchanged.
        assertEquals("Surah Al-Falaq", toolbar.getTitle().toString());
        navigationButton(toolbar).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * The navigation button is found by matching its drawable to the toolbar's navigation icon.
     * The test fails if no child matches.
     */
    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon())
                return child;
        }
        throw new AssertionError("no navigation button");
    }
}
