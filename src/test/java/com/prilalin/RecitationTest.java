/*
 * Tests playback on the Al-Ikhlas screen and the row highlight that tracks it. Timing follows the
 * Robolectric clock: press records when a button was clicked, and at and movesAt advance the
 * looper to a moment measured from that click. highlighted rebinds every row through the adapter
 * to find the one with the light background. Because AppHost.reset gave the shadow player each
 * recording's true length, completion arrives at the real end of the audio.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 6: listen with the moving verse highlight. Surah Al-Ikhlas, first reciter: rows start at
 * 0, 4000, 6900, 9400 and 12500 ms and the recording ends at 16100 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class RecitationTest {

    /**
     * The controller is kept so that tests can pause and resume the screen, as the reciter test
     * does.
     */
    private ActivityController<DetailActivity> screen;
    private DetailActivity detail;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.startApp().get().findViewById(R.id.ikhlas_btn).performClick();
        screen = AppHost.followStarted(DetailActivity.class);
        detail = screen.get();
    }

    /**
     * This is the uptime of the last press. Every at and movesAt time is measured from here, not
     * from the start of the test.
     */
    private long pressedAt;

    private void press(int id) {
        detail.findViewById(id).performClick();
        pressedAt = SystemClock.uptimeMillis();
    }

    /** Lets the clock run to this many ms after the last press. */
    private void at(long ms) {
        // For example, a press at uptime 10300 followed by at(5000) idles until 15300, however
        // much time earlier checks used.
        AppHost.idle(pressedAt + ms - SystemClock.uptimeMillis());
    }

    /**
     * The highlight moves from row to row+1 about ms after the last press. Robolectric's clock
     * steps by display frames while the list lays out, so "about" is within SLACK ms.
     */
    private void movesAt(long ms, int row) {
        // The checks fall on both sides of the moment, at 3850 and 4150 for the move at 4000, so a
        // move that is early or late by more than SLACK fails.
        at(ms - SLACK);
        assertEquals(row, highlighted());
        at(ms + SLACK);
        assertEquals(row + 1, highlighted());
    }

    /**
     * The shortest row lasts 2500 ms, from 6900 to 9400, so a 150 ms window can never span two
     * moves.
     */
    private static final long SLACK = 150;

    /** The highlighted row, or -1, as the adapter binds each row. */
    @SuppressWarnings("unchecked")
    private int highlighted() {
        RecyclerView list = detail.findViewById(R.id.surah_recycler_view);
        // The cast is unchecked because the adapter's holder type is not known here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        int light = ContextCompat.getColor(detail, R.color.ikhlas_light);
        int found = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position instead of reading the views on screen, so
            // rows scrolled out of view are checked too. Every row is made with view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            Drawable background = holder.itemView.getBackground();
            // Only a ColorDrawable in the surah's light colour counts; any other background counts
            // as not highlighted.
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == light) {
                // A second highlighted row fails the test here.
                assertEquals("one row at a time", -1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void highlightFollowsTheRecitationToItsEnd() {
        // The player made on opening is kept so the test can check that play releases it.
        MediaPlayer idle = detail.mediaPlayer;
        press(R.id.play_btn);
        MediaPlayer playing = detail.mediaPlayer;
        // The player made when the screen opened is released when play makes its own.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
        // Playing swaps the play button for the control bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.controler_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.play_btn).getVisibility());
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(0, highlighted());

        // These are the starts of rows 1 to 4. At starts[i] the highlight must leave row i for row
        // i+1.
        int[] starts = {4000, 6900, 9400, 12500};
        for (int i = 0; i < starts.length; i++)
            movesAt(starts[i], i);
        // Each step scrolls the list to its row.
        AppHost.idle(0);
        RecyclerView list = detail.findViewById(R.id.surah_recycler_view);
        // After the move to row 4, the list has scrolled so the last row is in view.
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

        // 16100 ms is when the shadow player reports completion, from the length that reset gave
        // it.
        at(16100 + SLACK);  // the recording's end
        assertEquals(View.GONE, detail.findViewById(R.id.controler_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play_btn).getVisibility());
        assertEquals(-1, highlighted());
        // Completion also releases the player that play made.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void leavingWithoutPlayingReleasesThePlayer() {
        MediaPlayer idle = detail.mediaPlayer;
        detail.onBackPressed();
        screen.pause().stop().destroy();
        // Even without play, the player made on opening must be released once the screen is
        // destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
    }

    @Test
    public void pauseKeepsTheRestOfTheVerse() {
        press(R.id.play_btn);
        at(5000);  // 1000 ms into row 1, which lasts 2900 ms
        press(R.id.pause_btn);
        assertTrue(!detail.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_voice, shadowOf(detail.findViewById(R.id.pause_btn).getBackground()).getCreatedFromResId());
        // Ten seconds paused, far past row 1's end, must leave the highlight where it was.
        AppHost.idle(10000);
        assertEquals(1, highlighted());

        press(R.id.pause_btn);
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_audio, shadowOf(detail.findViewById(R.id.pause_btn).getBackground()).getCreatedFromResId());
        // After resuming, the 1900 ms left of row 1 (2900 minus the 1000 already played) must pass
        // before row 2.
        movesAt(1900, 1);
    }

    @Test
    public void nextPreviousAndTapJumpToARow() {
        press(R.id.play_btn);
        // Forward moves the highlight at once and seeks the player to the start of that row.
        press(R.id.forward_btn);
        assertEquals(1, highlighted());
        // The position is read after idling, so that a seek finishing on a later looper turn is
        // counted.
        AppHost.idle(0);
        assertEquals(4000, detail.mediaPlayer.getCurrentPosition());
        press(R.id.forward_btn);
        assertEquals(2, highlighted());
        press(R.id.previous_btn);
        assertEquals(1, highlighted());
        movesAt(2900, 1);  // row 1 lasts 2900 ms from the seek

        // Tapping a row jumps there as well; row 4 starts at 12500.
        SurahScreenTest.row(detail, 4).performClick();
        assertEquals(4, highlighted());
        AppHost.idle(0);
        assertEquals(12500, detail.mediaPlayer.getCurrentPosition());

        // While paused, previous moves one row and resuming gives that row its whole length.
        press(R.id.pause_btn);
        press(R.id.previous_btn);
        assertEquals(3, highlighted());
        press(R.id.pause_btn);
        // Row 3 runs from 9400 to 12500, so all 3100 ms must pass before the move to row 4.
        movesAt(3100, 3);
    }

    @Test
    public void stopClearsTheHighlightAndTheControls() {
        press(R.id.play_btn);
        at(7000);
        press(R.id.stop_btn);
        // Stop drops the player reference altogether and clears the highlight.
        assertNull(detail.mediaPlayer);
        assertEquals(-1, highlighted());
        assertEquals(View.GONE, detail.findViewById(R.id.controler_layout).getVisibility());
        // 20 seconds, longer than the whole recording, shows that no scheduled step brings the
        // highlight back.
        AppHost.idle(20000);
        assertEquals(-1, highlighted());

        press(R.id.play_btn);  // starts again from the bismillah
        assertEquals(0, highlighted());
    }

    @Test
    public void theOtherReciterChosenInSettingsPlaysItsOwnRecordingAndTimings() {
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        screen.pause();
        ActivityController<SettingsActivity> settings = AppHost.followStarted(SettingsActivity.class);
        ((Spinner) settings.get().findViewById(R.id.qari_spinner)).setSelection(1);
        AppHost.idle(0);
        settings.get().onBackPressed();
        // Settings is torn down before the surah screen resumes, in the same order as on a device.
        settings.pause().stop().destroy();
        screen.resume();

        press(R.id.play_btn);
        assertEquals(R.raw.reciterikhlas_2, shadowOf(detail.mediaPlayer).getSourceResId());
        // This reciter's first row lasts 5000 ms, where the first reciter's lasts 4000.
        movesAt(5000, 0);
    }
}
