/*
 * Shows one surah as a scrolling list of verses and plays its recitation, moving a highlighted row
 * from ayah to ayah. setupViews themes the screen, prepares a MediaPlayer and builds the adapter.
 * loadSurah fills the Arabic, transliteration and translation lists from XML resources, and the
 * per-ayah start times from a JSON asset chosen by the qariName preference. startPlayback creates
 * the Handler and timer Runnable, which the skip, pause and row-tap actions later cancel and
 * re-post. Playback state lives in instance fields plus AlarmHelper static flags. stopPlayback and
 * resetControls are called together wherever a session ends: one releases the player and rewinds
 * currentIndex, the other restores the idle buttons.
 */
package com.prilalin;

import android.content.res.XmlResourceParser;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilalin.adapter.SurahListAdapter;
import com.prilalin.model.SurahItem;
import com.prilalin.helper.QuranXmlParser;
import com.prilalin.helper.QuranXmlReader;
import com.prilalin.listener.OnItemClickListener;
import com.prilalin.prefs.PrefsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one surah: lists its verses with transliteration and a chosen translation,
 * plays the recitation, and moves a highlight from ayah to ayah on a Handler timer driven by
 * per-ayah start times. AlarmHelper.playbackPaused is true while playback is paused and false
 * while it runs.
 */
public class DetailActivity extends BaseActivity implements OnItemClickListener {
    /**
     * ButterKnife-bound views; applyThemeColors colors the toolbar and the bottom bar.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;

    @BindView(R.id.surah_recycler_view)
    RecyclerView surahRecyclerView;
    /**
     * controlerLayout and stopBtn are made visible by startPlayback and hidden by resetControls,
     * which also shows playBtn again; pauseBtn's background swaps between the pause and play icons
     * in togglePause.
     */
    @BindView(R.id.controler_layout)
    LinearLayout controlerLayout;
    @BindView(R.id.play_btn)
    ImageButton playBtn;
    @BindView(R.id.pause_btn)
    ImageButton pauseBtn;
    @BindView(R.id.stop_btn)
    ImageButton stopBtn;

    /**
     * Replaced by a new adapter on every setupAdapter call, including the one in onResume, so
     * selection state lives only in the current adapter.
     */
    SurahListAdapter surahAdapter;
    /**
     * Reused for every XML resource read; each read first assigns a fresh parser from
     * getResources().getXml.
     */
    private XmlResourceParser xmlParser;
    /**
     * These lists and ayahTimings are read with the same position, currentIndex, both for the
     * highlighted row and for its timing entry.
     */
    private ArrayList<String> arabicVerses;
    private ArrayList<String> englishTransliterations;
    private ArrayList<String> translations;
    /**
     * Each entry holds the ayah index and its start time as strings; the time is parsed to a long
     * and passed to seekTo, so it is a playback position in milliseconds.
     */
    private ArrayList<SurahItem> ayahTimings;
    /**
     * Null before prepareMediaPlayer, after stopPlayback or onDestroy, and when themeId matches
     * none of the four handled cases.
     */
    MediaPlayer mediaPlayer;
    /**
     * Both are created in startPlayback and set to null in stopPlayback; onItemClick checks
     * handler for null, but playNextAyah, playPreviousAyah and togglePause call it directly.
     */
    private Handler handler;
    private Runnable progressRunnable;

    /**
     * After a seek or a timer tick, previousStart is the start time of the highlighted ayah,
     * currentStart that of the following one, and ayahDuration their difference in milliseconds.
     */
    long currentStart = 0;
    long previousStart = 0;
    long ayahDuration = 0;
    /**
     * Milliseconds left in the highlighted ayah when pause was pressed; togglePause posts the
     * timer with it on resume unless a skip happened while paused.
     */
    long pausedRemaining = 0;
    /**
     * Position of the highlighted row; stopPlayback sets it back to 0.
     */
    int currentIndex = 0;

    @Override
    protected void initContext(Bundle savedInstanceState) {
        // Sets the inherited context field that PrefsManager, the asset reads and
        // MediaPlayer.create use.
        context = this;
    }

    @Override
    public void onItemClick(View view, int position) {

        // Rows react only during a running, unpaused session. While paused, or before play, a tap
        // does nothing.
        if (!AlarmHelper.playbackPaused && handler != null && mediaPlayer != null) {
            surahAdapter.deselectItem(currentIndex);
            currentIndex = position;
            currentStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
            mediaPlayer.seekTo((int) currentStart);
            // currentStart is reused: first it holds the tapped ayah's start for the seek, then
            // the next ayah's start. With times 4000 and 7500 the timer is posted for 3500 ms.
            // This reads the entry after the tapped one.
            currentStart = Long.parseLong(ayahTimings.get(currentIndex + 1).getTime());
            previousStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
            ayahDuration = currentStart - previousStart;
            // Removing the pending tick before posting keeps at most one timer queued, so the
            // highlight does not advance twice.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, ayahDuration);
            surahAdapter.selectItem(currentIndex);
            surahRecyclerView.scrollToPosition(currentIndex);
        }
    }

    /**
     * Reloads every text list and the timings for AlarmHelper.themeId from the current
     * preferences, then builds a new adapter with this activity as its row-click listener.
     */
    private void setupAdapter() {
        loadSurah(AlarmHelper.themeId);
        surahAdapter = new SurahListAdapter(arabicVerses, translations, englishTransliterations, ayahTimings, context);
        surahRecyclerView.setAdapter(surahAdapter);
        surahAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The support action bar's title is cleared and the surah name is set on the toolbar
        // itself.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle(AlarmHelper.currentSurahName);
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onBackPressed already stops an active session and clears mediaPlayer, so in
                    // that case the check below finds it null.
                    onBackPressed();
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying() || AlarmHelper.playbackPaused) {
                            stopPlayback();
                        }
                    }
                }
            });

        }

        applyThemeColors();
        prepareMediaPlayer();
        // The divider orientation comes from a throwaway LinearLayoutManager, which is vertical by
        // default, matching the list's layout manager.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, new LinearLayoutManager(context).getOrientation());
        surahRecyclerView.addItemDecoration(itemDecoration);
        surahRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
    }

    /**
     * Picks status-bar, toolbar and bottom-bar colors for one of four themeId values; any other
     * value leaves the layout's own colors.
     */
    private void applyThemeColors() {
        int colorDeepId;
        switch (AlarmHelper.themeId) {
            case AlarmHelper.KAFIRON:
                colorDeepId = R.color.kafiron_primary_dark;

                // setStatusBarColor exists only from API 21, so older devices keep the default
                // status bar color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(colorDeepId));
                }

                bottomRl.setBackgroundColor(getResources().getColor(R.color.kafiron_primary));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.kafiron_primary));
                break;
            case AlarmHelper.IKHLAS_SHAREEF:
                colorDeepId = R.color.ikhlas_primary_dark;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(colorDeepId));
                }

                bottomRl.setBackgroundColor(getResources().getColor(R.color.ikhlas_primary));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.ikhlas_primary));
                break;
            case AlarmHelper.FALAQ_SHAREEF:
                colorDeepId = R.color.falaq_primary_dark;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(colorDeepId));
                }

                bottomRl.setBackgroundColor(getResources().getColor(R.color.falaq_primary));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.falaq_primary));
                break;
            case AlarmHelper.NAS_SHAREEF:
                colorDeepId = R.color.nas_primary_dark;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(colorDeepId));
                }

                bottomRl.setBackgroundColor(getResources().getColor(R.color.nas_primary));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.nas_primary));

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Order of loads: timings first, then the Arabic verses through QuranXmlReader, then the
     * translation, then the transliteration through QuranXmlParser. Each reader gets its own
     * parser and an opening-line string as its last argument.
     */
    public void loadSurah(int surahId) {
        loadAyahTimings(surahId);
        xmlParser = getResources().getXml(R.xml.quran_uthmani);
        // Passed unchanged as the last argument of QuranXmlReader.readSuraVerses.
        String verseBismillah = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
        arabicVerses = QuranXmlReader.readSuraVerses(this, xmlParser, surahId, verseBismillah);
        loadTranslation(surahId);
        xmlParser = getResources().getXml(R.xml.english_transliteration);
        englishTransliterations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, "Bismi Allahi arrahmani arraheem");
    }

    /**
     * Always starts a new list. The JSON is an object keyed by the surah id as a string, holding
     * an array of objects with "_index" and "_time" strings; each array element becomes one
     * SurahItem with its flag set to false.
     */
    public ArrayList<SurahItem> loadAyahTimings(int surahId) {
        ayahTimings = new ArrayList<SurahItem>();
        String index, time, surah;

        surah = String.valueOf(surahId);
        try {
            JSONObject obj = new JSONObject(readTimingsJson());
            // If the surah key or a field is missing, getJSONArray or getString throws
            // JSONException. The catch below then leaves the list with only the entries added
            // before the failure, possibly none.
            JSONArray m_jArry = obj.getJSONArray(surah);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                index = jo_inside.getString("_index");
                time = jo_inside.getString("_time");
                SurahItem surahItem = new SurahItem(index, time, false);
                ayahTimings.add(surahItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ayahTimings;
    }

    /**
     * The transPosition preference, default 0, selects one of seventeen translation resources, 0
     * to 16, each paired with its own opening line.
     */
    private void loadTranslation(int surahId) {
        int position;
        // Used as the opening line for translations that set none of their own
        String bismillah = "Im Namen Allahs, des Allerbarmers, des Barmherzigen!";
        position = PrefsManager.getInstance(context).getInt("transPosition", 0);
        switch (position) {
            case 0:
                xmlParser = getResources().getXml(R.xml.english_translation);
                bismillah = "In the name of Allah, the Entirely Merciful, the Especially Merciful.";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;
            case 1:

                xmlParser = getResources().getXml(R.xml.ur_kanzuliman);
                bismillah = "\u0634\u064f\u0631\u0648\u0639 \u0627\u064e\u0644\u0644\u06c1 \u06a9\u06d2 \u067e\u0627\u06a9 \u0646\u0627\u0645 \u0633\u06d2 \u062c\u0648 \u0628\u0691\u0627 \u0645\u06c1\u0631 \u0628\u0627\u0646 \u0646\u06c1\u0627\u064a\u062a \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 \u06c1\u06d2 \u06d4";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 2:

                xmlParser = getResources().getXml(R.xml.hindi);
                bismillah = "\u0905\u0932\u094d\u0932\u093e\u0939 \u0915\u0947 \u0928\u093e\u092e \u0938\u0947 \u091c\u094b \u092c\u0921\u093c\u093e \u0915\u0943\u092a\u093e\u0932\u0941 \u0914\u0930 \u0905\u0924\u094d\u092f\u0928\u094d\u0924 \u0926\u092f\u093e\u0935\u093e\u0928 \u0939\u0948\u0902\u0964";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;
            case 3:

                xmlParser = getResources().getXml(R.xml.bengali);
                bismillah = "\u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u099b\u09bf \u0986\u09b2\u09cd\u09b2\u09be\u09b9\u09b0 \u09a8\u09be\u09ae\u09c7 \u09af\u09bf\u09a8\u09bf \u09aa\u09b0\u09ae \u0995\u09b0\u09c1\u09a3\u09be\u09ae\u09df, \u0985\u09a4\u09bf \u09a6\u09df\u09be\u09b2\u09c1\u0964";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            // This case assigns no opening line of its own, so it keeps the value set where
            // bismillah is declared.
            case 4:
                xmlParser = getResources().getXml(R.xml.german);
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 5:
                xmlParser = getResources().getXml(R.xml.turkish);
                bismillah = "Rahman ve Rahim olan Allah'\u0131n ad\u0131yla";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 6:

                xmlParser = getResources().getXml(R.xml.chinese);
                bismillah = "\u5949\u81f3\u4ec1\u81f3\u6148\u7684\u771f\u4e3b\u4e4b\u540d";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 7:
                xmlParser = getResources().getXml(R.xml.korean);
                bismillah = "\uc790\ube44\ub85c\uc6b0\uc2dc\uace0 \uc790\uc560\ub85c\uc6b0\uc2e0 \ud558\ub098\ub2d8\uc758 \uc774\ub984\uc73c\ub85c";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 8:
                xmlParser = getResources().getXml(R.xml.malay);
                bismillah = "Dengan nama Allah, Yang Maha Pemurah, lagi Maha Mengasihani.";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 9:
                xmlParser = getResources().getXml(R.xml.persian);
                bismillah = "\u0628\u0647 \u0646\u0627\u0645 \u062e\u062f\u0627 \u06a9\u0647 \u0631\u062d\u0645\u062a\u0634 \u0628\u06cc\u200c\u0627\u0646\u062f\u0627\u0632\u0647 \u0627\u0633\u062a \u0648 \u0645\u0647\u0631\u0628\u0627\u0646\u06cc\u200c\u0627\u0634 \u0647\u0645\u06cc\u0634\u06af\u06cc.!";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 10:
                xmlParser = getResources().getXml(R.xml.russian);
                bismillah = "\u0412\u043e \u0438\u043c\u044f \u0410\u043b\u043b\u0430\u0445\u0430, \u041c\u0438\u043b\u043e\u0441\u0442\u0438\u0432\u043e\u0433\u043e, \u041c\u0438\u043b\u043e\u0441\u0435\u0440\u0434\u043d\u043e\u0433\u043e";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 11:
                xmlParser = getResources().getXml(R.xml.swedish);
                bismillah = "I GUDS, DEN N\u00c5DERIKES, DEN BARMH\u00c4RTIGES NAMN";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;
            case 12:
                xmlParser = getResources().getXml(R.xml.tamil);
                bismillah = "\u0b85\u0bb3\u0bb5\u0bb1\u0bcd\u0bb1 \u0b85\u0bb0\u0bc1\u0bb3\u0bbe\u0bb3\u0ba9\u0bcd, \u0ba8\u0bbf\u0b95\u0bb0\u0bb1\u0bcd\u0bb1 \u0b85\u0ba9\u0bcd\u0baa\u0bbe\u0bb3\u0ba9\u0bcd, \u0b85\u0bb2\u0bcd\u0bb2\u0bbe\u0bb9\u0bcd\u0bb5\u0bbf\u0ba9\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bbe\u0bb2\u0bcd! (\u0ba4\u0bca\u0b9f\u0b99\u0bcd\u0b95\u0bc1\u0b95\u0bbf\u0bb1\u0bc7\u0ba9\u0bcd";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;
            case 13:
                xmlParser = getResources().getXml(R.xml.polish);
                bismillah = "\ufeff\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 14:
                xmlParser = getResources().getXml(R.xml.spanish);
                bismillah = "En el nombre de Dios, el Compasivo con toda la creaci\u00f3n, el Misericordioso con los creyentes";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            case 15:
                xmlParser = getResources().getXml(R.xml.dutch);
                bismillah = "In naam van den lankmoedigen en albarmhartigen God.";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;
            case 16:

                xmlParser = getResources().getXml(R.xml.uzbeck);
                bismillah = "\"\u041c\u0435\u04b3\u0440\u0438\u0431\u043e\u043d \u0432\u0430 \u0440\u0430\u04b3\u043c\u043b\u0438 \u0410\u043b\u043b\u043e\u04b3\u043d\u0438\u043d\u0433 \u043d\u043e\u043c\u0438 \u0431\u0438\u043b\u0430\u043d \u0431\u043e\u0448\u043b\u0430\u0439\u043c\u0430\u043d. (\u0410\u043b\u043b\u043e\u04b3 \u0442\u0430\u043e\u043b\u043e \u045e\u0437 \u043a\u0438\u0442\u043e\u0431\u0438\u043d\u0438 \\\"\u0431\u0438\u0441\u043c\u0438\u043b\u043b\u0430\u04b3\\\" \u0431\u0438\u043b\u0430\u043d \u0431\u043e\u0448\u043b\u0430\u0433\u0430\u043d\u0438 \u043c\u0443\u0441\u0443\u043b\u043c\u043e\u043d\u043b\u0430\u0440\u0433\u0430 \u04b3\u0430\u043c \u045e\u0440\u043d\u0430\u043a, \u0443\u043b\u0430\u0440 \u04b3\u0430\u043c \u0434\u043e\u0438\u043c \u045e\u0437 \u0441\u045e\u0437\u043b\u0430\u0440\u0438\u043d\u0438 \u0432\u0430 \u0438\u0448\u043b\u0430\u0440\u0438\u043d\u0438 \\\"\u0431\u0438\u0441\u043c\u0438\u043b\u043b\u0430\u04b3\\\" \u0431\u0438\u043b\u0430\u043d \u0431\u043e\u0448\u043b\u0430\u043c\u043e\u049b\u043b\u0430\u0440\u0438 \u043b\u043e\u0437\u0438\u043c. \u041f\u0430\u0439\u0493\u0430\u043c\u0431\u0430\u0440 \u0430\u043b\u0430\u0439\u04b3\u0438\u0441\u0441\u0430\u043b\u043e\u043c \u04b3\u0430\u0434\u0438\u0441\u043b\u0430\u0440\u0438\u0434\u0430\u043d \u0431\u0438\u0440\u0438\u0434\u0430: \\\"\u042d\u044a\u0442\u0438\u0431\u043e\u0440\u043b\u0438 \u04b3\u0430\u0440 \u0431\u0438\u0440 \u0438\u0448 \\\"\u0431\u0438\u0441\u043c\u0438\u043b\u043b\u0430\u04b3\\\" \u0431\u0438\u043b\u0430\u043d \u0431\u043e\u0448\u043b\u0430\u043d\u043c\u0430\u0441 \u044d\u043a\u0430\u043d, \u0443\u043d\u0438\u043d\u0433 \u043e\u0445\u0438\u0440\u0438 \u043a\u0435\u0441\u0438\u043a\u0434\u0438\u0440\\\", \u0434\u0435\u0433\u0430\u043d\u043b\u0430\u0440. \u042f\u044a\u043d\u0438, \u0431\u0430\u0440\u0430\u043a\u0430\u0441\u0438 \u0431\u045e\u043b\u043c\u0430\u0439\u0434\u0438, \u043e\u0445\u0438\u0440\u0438\u0433\u0430 \u0435\u0442\u043c\u0430\u0439\u0434\u0438.";
                translations = QuranXmlParser.readSuraVerses(this, xmlParser, surahId, bismillah);
                break;

            // For any other stored value translations is not reassigned. It keeps the previous
            // list, or stays null on the first load.
            default:

                break;
        }
    }

    /**
     * Returns the whole timing asset as a UTF-8 string. qariName 0 selects the first file and any
     * other value the second, matching the recording choice in prepareMediaPlayer.
     */
    public String readTimingsJson() {
        String json = null;
        try {
            int json_position;
            InputStream is;
            json_position = PrefsManager.getInstance(context).getInt("qariName", 0);
            if (json_position == 0) {
                is = context.getAssets().open("ayahTimingsSaud.json");
            } else {
                is = context.getAssets().open("ayahTimingsAlafsy.json");
            }
            // The buffer is sized from available() and filled by a single read call, so the whole
            // asset is expected to arrive in one read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // On any IOException while opening or reading the asset, the caller gets null.
            return null;
        }
        return json;
    }

    /**
     * Dispatches the playback buttons by view id; ids not listed are ignored.
     */
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                startPlayback();
                // startPlayback always rebuilds the player and posts the first tick, so pressing
                // play restarts the recitation from its beginning.
                surahRecyclerView.scrollToPosition(currentIndex);
                break;
            case R.id.pause_btn:
                if (mediaPlayer != null) {
                    togglePause();
                }
                break;
            case R.id.stop_btn:
                // resetControls only touches the buttons, and stopPlayback only touches the
                // player, timer and selection, so their order here does not matter.
                resetControls();
                stopPlayback();
                break;
            case R.id.previous_btn:
                playPreviousAyah();
                break;
            case R.id.forward_btn:
                playNextAyah();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the settings screen; changes made there take effect through
        // onResume.
        openActivity(SettingsActivity.class);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Nothing is stopped here, so audio and the highlight timer keep running while the
        // activity is in the background.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // When AlarmHelper.suppressQariCallback is set, an active or paused session is ended and
        // the timings are reloaded for the possibly changed reciter. An idle player is rebuilt
        // instead so that it uses the new recording.
        if (AlarmHelper.suppressQariCallback && mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || AlarmHelper.playbackPaused) {
                stopPlayback();
                resetControls();
                loadAyahTimings(AlarmHelper.themeId);
            } else {
                loadAyahTimings(AlarmHelper.themeId);
                prepareMediaPlayer();
            }
        }
        super.onResume();
        // Runs on every resume: texts and timings are reloaded from the current preferences, so a
        // changed translation appears, then the new adapter refreshes its rows.
        setupAdapter();
        surahAdapter.refreshItems();
    }

    /**
     * Releases the previous player and creates a new one on each call. qariName 0 picks the _1
     * recording and any other value picks the _2 recording. If themeId is outside the four handled
     * cases, mediaPlayer is left null. When the audio completes, the session is stopped and the
     * controls are reset.
     */
    public void prepareMediaPlayer() {
        // Read before releasing so that both the recording and readTimingsJson use the same
        // qariName value.
        int qariPosition = PrefsManager.getInstance(context).getInt("qariName", 0);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        switch (AlarmHelper.themeId) {
            case AlarmHelper.KAFIRON:
                // The ternary picks the _1 or _2 raw resource. Each of the four cases installs the
                // same completion handler, which ends the session when the audio reaches its end.
                mediaPlayer = MediaPlayer.create(context, qariPosition == 0 ? R.raw.reciter_1 : R.raw.reciter_2);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback();
                        resetControls();
                    }
                });
                break;
            case AlarmHelper.IKHLAS_SHAREEF:
                mediaPlayer = MediaPlayer.create(context, qariPosition == 0 ? R.raw.reciterikhlas_1 : R.raw.reciterikhlas_2);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback();
                        resetControls();
                    }
                });
                break;
            case AlarmHelper.FALAQ_SHAREEF:
                mediaPlayer = MediaPlayer.create(context, qariPosition == 0 ? R.raw.reciterfalaq_1 : R.raw.reciterfalaq_2);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback();
                        resetControls();
                    }
                });
                break;
            case AlarmHelper.NAS_SHAREEF:
                mediaPlayer = MediaPlayer.create(context, qariPosition == 0 ? R.raw.reciternas_1 : R.raw.reciternas_2);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback();
                        resetControls();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Needs ayahTimings to hold at least two entries beyond the current index, because the step
     * reads entry currentIndex + 1 after advancing.
     */
    public void playNextAyah() {
        if (mediaPlayer != null) {
            // On the last row, arabicVerses.size() - 1, forward ends the whole session instead of
            // advancing.
            if (currentIndex != arabicVerses.size() - 1) {
                int ayahNumber = (int) (currentStart = Long.parseLong(ayahTimings.get(currentIndex).getIndex()));
                Log.e("checking", String.valueOf(currentIndex) + String.valueOf(ayahNumber));
                currentIndex++;
                currentStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
                // Seeks to the new ayah's start. Example: from index 1 with times 0, 4000, 7500,
                // 11000, the seek goes to 7500 and the timer is posted for 11000 - 7500 = 3500 ms.
                mediaPlayer.seekTo((int) currentStart);
                currentStart = Long.parseLong(ayahTimings.get(currentIndex + 1).getTime());
                previousStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
                ayahDuration = currentStart - previousStart;
                handler.removeCallbacks(progressRunnable);
                // While paused, no timer is posted. nextWhilePaused tells togglePause to resume
                // with the full ayahDuration instead of the stale pausedRemaining, because the
                // seek put playback at the start of this ayah.
                if (!AlarmHelper.playbackPaused) {
                    handler.postDelayed(progressRunnable, ayahDuration);
                } else {
                    AlarmHelper.nextWhilePaused = true;
                }

                surahAdapter.selectItem(currentIndex);
                surahRecyclerView.scrollToPosition(currentIndex);
            } else {
                // Forward on the last ayah ends the session just like natural completion does.
                stopPlayback();
                resetControls();
            }
        }
    }

    /**
     * Does nothing on the first row or without a player. Unlike forward and row taps, it does not
     * scroll the list.
     */
    public void playPreviousAyah() {
        if (currentIndex != 0 && mediaPlayer != null) {
            surahAdapter.deselectItem(currentIndex);
            currentIndex--;
            currentStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
            mediaPlayer.seekTo((int) currentStart);
            currentStart = Long.parseLong(ayahTimings.get(currentIndex + 1).getTime());
            previousStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
            ayahDuration = currentStart - previousStart;
            handler.removeCallbacks(progressRunnable);
            // previousWhilePaused plays the same role here as nextWhilePaused does in playNextAyah.
            if (!AlarmHelper.playbackPaused) {
                handler.postDelayed(progressRunnable, ayahDuration);
            } else {
                AlarmHelper.previousWhilePaused = true;
            }
            surahAdapter.selectItem(currentIndex);
        }
    }

    /**
     * Acts as pause while audio is playing. Any other call resumes, including one made when the
     * audio was not playing at all.
     */
    public void togglePause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            AlarmHelper.playbackPaused = true;
            handler.removeCallbacks(progressRunnable);
            // Time left in the current ayah, used to resume the highlight timer
            pausedRemaining = mediaPlayer.getCurrentPosition() - Long.parseLong(ayahTimings.get(currentIndex).getTime());
            pausedRemaining = ayahDuration - pausedRemaining;
            // The absolute value keeps the delay non-negative. A position before the ayah's start
            // still produces a positive delay.
            pausedRemaining = Math.abs(pausedRemaining);
            pauseBtn.setBackgroundResource(R.drawable.ic_play_voice);
        } else {
            // Resuming swaps the icon back, restarts audio at the current position and re-posts
            // the highlight timer.
            pauseBtn.setBackgroundResource(R.drawable.ic_pause_audio);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            AlarmHelper.playbackPaused = false;
            // A skip while paused moved playback to the start of an ayah, so the full ayahDuration
            // applies. Both flags are cleared so the next resume uses pausedRemaining again.
            if (AlarmHelper.nextWhilePaused || AlarmHelper.previousWhilePaused) {
                handler.postDelayed(progressRunnable, ayahDuration);
                AlarmHelper.nextWhilePaused = false;
                AlarmHelper.previousWhilePaused = false;
            } else
                handler.postDelayed(progressRunnable, pausedRemaining);
        }
    }

    /**
     * Creates a fresh player, so playback always begins at the start of the recording, and selects
     * row 0.
     */
    public void startPlayback() {
        prepareMediaPlayer();
        AlarmHelper.playbackPaused = false;
        stopBtn.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        controlerLayout.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // A new Handler on the calling thread's looper. Any Runnable still posted on an earlier
        // Handler is not removed by this call.
        handler = new Handler();
        // Row 0 is selected while currentIndex keeps its existing value. After stopPlayback that
        // value is 0.
        surahAdapter.selectItem(0);
        // Moves the highlight to the next ayah once the current ayah's time has passed
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Post-increment: the comparison uses the old index, and the body works with the
                // advanced one. Example: with 3 verses, a tick at index 2 moves to 3, which equals
                // the verse count, so the index goes back to 2 and the session ends.
                if (currentIndex++ <= ayahTimings.size()) {
                    if (arabicVerses.size() == currentIndex) {
                        currentIndex -= 1;
                        stopPlayback();
                        resetControls();
                    } else {
                        // The new highlighted ayah lasts until the next entry's start. With times
                        // 4000 and 7500 the next tick comes 3500 ms later.
                        previousStart = Long.parseLong(ayahTimings.get(currentIndex).getTime());
                        currentStart = Long.parseLong(ayahTimings.get(currentIndex + 1).getTime());
                        ayahDuration = currentStart - previousStart;
                        Log.e("Position: ", String.valueOf(currentIndex) + "----" + ayahDuration);
                        surahAdapter.selectItem(currentIndex);
                        surahRecyclerView.scrollToPosition(currentIndex);
                        // Because the index has already been incremented, it is at least 1 here
                        // and this branch does not run.
                        if (currentIndex == 0) {
                            ayahDuration = Long.parseLong(ayahTimings.get(1).getTime());
                        }
                        handler.postDelayed(this, ayahDuration);
                    }
                }
            }
        };
        // For the first ayah the delay is entry 1's start time itself. This treats entry 0 as
        // starting at position 0, so with entry 1 at 4000 the first advance comes 4000 ms after
        // start.
        if (currentIndex == 0)
            ayahDuration = Long.parseLong(ayahTimings.get(1).getTime());
        handler.postDelayed(progressRunnable, ayahDuration);
    }

    /**
     * Returns the controls to the idle layout: play visible, stop and the control bar hidden, and
     * the pause icon reset for the next session.
     */
    public void resetControls() {
        pauseBtn.setBackgroundResource(R.drawable.ic_pause_audio);
        playBtn.setVisibility(View.VISIBLE);
        stopBtn.setVisibility(View.GONE);
        controlerLayout.setVisibility(View.GONE);
    }

    /**
     * Any player, playing, paused, completed or idle, is stopped and released. Handler and
     * runnable are dropped, so onItemClick and the button actions treat the session as ended until
     * startPlayback runs again.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        handler = null;
        progressRunnable = null;
        // Deselects the highlighted row before currentIndex is reset, so the row still refers to
        // the old position.
        surahAdapter.deselectItem(currentIndex);
        // The next play begins at the first ayah, with no seek left over from a paused session.
        currentIndex = 0;
        AlarmHelper.nextWhilePaused = false;
        AlarmHelper.previousWhilePaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An idle player is not stopped on leaving, so it is released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The session is stopped only when audio is playing or paused. An idle player stays
        // allocated until onDestroy releases it.
        super.onBackPressed();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || AlarmHelper.playbackPaused) {
                stopPlayback();
            }
        }
    }
}
