/*
 * Shared Robolectric helpers for every test. reset clears the app's static fields and tells
 * ShadowMediaPlayer each raw recording's true length, which is read from the Ogg file itself. idle
 * advances the main looper's clock. followStarted turns the last started intent into a created and
 * resumed activity. startApp chains the launcher intent, the splash's delay and that step, so a
 * test begins on the main screen as a user would.
 */
package com.prilalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prilalin.helper.AppLifecycleTracker;
import com.prilalin.prefs.PrefsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part under Robolectric: what a device would give the app (each recording's length)
 * and what a user does to start it. It also clears the app's statics, which outlive one test's
 * Application.
 */
public final class AppHost {

    /**
     * These are all the raw recordings a surah screen may play. A recording left out here gets no
     * MediaInfo, so the shadow player would not know its length.
     */
    private static final int[] RECORDINGS = {R.raw.reciter_1, R.raw.reciter_2, R.raw.reciterikhlas_1,
            R.raw.reciterikhlas_2, R.raw.reciterfalaq_1, R.raw.reciterfalaq_2, R.raw.reciternas_1,
            R.raw.reciternas_2};

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh app state, and the media player told each recording's real length. */
    public static void reset() throws Exception {
        // With instance null, the next PrefsManager.getInstance builds a new one over this test's
        // Application.
        PrefsManager.instance = null;
        AlarmHelper.themeId = 0;
        AlarmHelper.currentSurahName = "";
        AlarmHelper.suppressQariCallback = false;
        AlarmHelper.playbackPaused = false;
        AlarmHelper.nextWhilePaused = false;
        AlarmHelper.previousWhilePaused = false;
        // These counters are private, so they are reset through reflection. Values left from an
        // earlier test would skew whether the app counts as started or stopped.
        for (String name : new String[]{"startedCount", "stoppedCount"}) {
            Field f = AppLifecycleTracker.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(null, 0);
        }
        for (int id : RECORDINGS) {
            // The key is the android.resource URI built from the package name and the numeric
            // resource id, the form a player's data source takes for a raw resource.
            DataSource source = DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + id);
            // A preparation delay of 0 lets prepare complete at once under the shadow.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(oggMillis(id), 0));
        }
    }

    /** Length of an Ogg Vorbis recording: the last page's granule position over the sample rate. */
    public static int oggMillis(int rawId) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = app().getResources().openRawResource(rawId)) {
            in.transferTo(out);
        }
        byte[] b = out.toByteArray();
        // The first Ogg page header is 27 bytes plus a one-byte segment table, so the Vorbis
        // identification packet starts at 28. Its sample rate is the 32-bit little-endian field 12
        // bytes in, after the packet type, "vorbis", the version and the channel count.
        int rate = (int) le(b, 28 + 12, 4);  // identification header: after the first page's header
        int last = b.length - 4;
        while (!(b[last] == 'O' && b[last + 1] == 'g' && b[last + 2] == 'g' && b[last + 3] == 'S')) last--;
        // The granule position sits 6 bytes into the page header and counts samples for Vorbis.
        // For example, 710010 samples at 44100 Hz gives 16100 ms. Multiplying before dividing
        // keeps the milliseconds exact to the truncation.
        return (int) (le(b, last + 6, 8) * 1000 / rate);
    }

    private static long le(byte[] b, int at, int n) {
        long v = 0;
        // Builds the value from the highest byte down, shifting left each time. The & 0xff stops
        // Java's signed bytes from sign-extending. Bytes 44 AC 00 00 give 0xAC44 = 44100.
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    public static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time and advances the clock,
        // so posted delays such as the splash's fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds and shows the activity that the app asked to start last, as the system would. */
    public static <T extends Activity> ActivityController<T> followStarted(Class<T> expected) {
        // getNextStartedActivity also removes the intent, so each started screen can be followed
        // only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The null check comes first, so the message reports "got null" instead of failing on
        // getComponent.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    public static <T extends Activity> T follow(Class<T> expected) {
        return followStarted(expected).get();
    }

    /** The launcher's intent, the splash's 2 s, then the screen it hands on to. */
    public static ActivityController<MainActivity> startApp() {
        // The launcher's intent gives the splash the same action and category a home-screen tap
        // would.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // 2000 ms is the splash's delay. Idling for less leaves nothing started, and followStarted
        // would throw.
        idle(2000);
        ActivityController<MainActivity> main = followStarted(MainActivity.class);
        // Only a splash that finished itself is taken through stop and destroy, matching what the
        // system does after finish.
        if (splash.get().isFinishing())
            splash.pause().stop().destroy();
        return main;
    }
}
