/*
 * Runs the main menu. Four surah buttons each set AlarmHelper's static surah name and theme id,
 * then open DetailActivity, and other buttons share the app, open the store or list more apps. On
 * first run it schedules the daily alarm once, and until the user rates, back presses show a
 * rating dialog instead of leaving.
 */
package com.prilalin;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.prilalin.listener.RateDialogListener;
import com.prilalin.helper.RateUsDialog;
import com.prilalin.prefs.PrefsManager;

public class MainActivity extends BaseActivity implements RateDialogListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.urdu_k_tv)
    TextView urduKTv;
    @BindView(R.id.urdu_i_tv)
    TextView urduItv;
    @BindView(R.id.urdu_n_tv)
    TextView urduNtv;
    @BindView(R.id.urdu_f_tv)
    TextView urduFtv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initialize(Bundle savedInstance) {
        // The inherited activity field is set here, and setupToolbar reads it, so initialize must
        // run before setupToolbar.
        activity = this;
        new RateUsDialog(activity, null, false);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setupToolbar(Bundle savedInstance) {
        if(mToolBar!=null){
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle(getResources().getString(R.string.app_name));
            mToolBar.setSubtitleTextColor(getResources().getColor(R.color.white));
        }
        // One font from assets is loaded and applied to all four Urdu text views.
        Typeface fontFamily = Typeface.createFromAsset(activity.getAssets(), "al_qalam.ttf");
        urduFtv.setTypeface(fontFamily);
        urduItv.setTypeface(fontFamily);
        urduKTv.setTypeface(fontFamily);
        urduNtv.setTypeface(fontFamily);
        PrefsManager.getInstance(activity).getBoolean("is_daily", true);
        // The is_alarm_set flag limits scheduling to the run where it is still false. After that
        // it stays true, and the reschedule is skipped on later launches.
        if(!PrefsManager.getInstance(activity).getBoolean("is_alarm_set", false)) {
            AlarmHelper.rescheduleDailyAlarm(activity);
            PrefsManager.getInstance(activity).putBoolean("is_alarm_set", true);
        }

    }


    private void openPlayStore() {
        // The market URL is tried first. If no app can open it, ActivityNotFoundException sends
        // the user to the web store URL instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AlarmHelper.marketUrl)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    .parse(AlarmHelper.webStoreUrl)));
        }
    }

    @Override
    public void onOkClicked() {

    }

    @Override
    public void onRateClicked() {
        // The flag is written before the store opens, so later back presses leave normally without
        // the dialog.
        PrefsManager.getInstance(activity).putBoolean("is_rateus_shown", true);
        openPlayStore();
    }

    @Override
    public void onExitClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Until is_rateus_shown is true, each back press shows the dialog. Its exit choice
        // finishes the activity through onExitClicked, and its rate choice sets the flag.
        if(PrefsManager.getInstance(activity).getBoolean("is_rateus_shown", false))
            super.onBackPressed();
        else
            new RateUsDialog(activity, this).showDialog("Rating & Feedback", "We would like to know your experience, please give us your feedback.");
    }

    /**
     * For each surah button, both statics are set before DetailActivity opens so the new screen
     * finds them in place. Ids not listed fall through and do nothing.
     */
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.ikhlas_btn:
                AlarmHelper.currentSurahName = "Surah Al-Ikhlas";
                AlarmHelper.themeId = AlarmHelper.IKHLAS_SHAREEF;
                openActivity(DetailActivity.class);
                break;
            case R.id.falaq_btn:
                AlarmHelper.currentSurahName = "Surah Al-Falaq";
                AlarmHelper.themeId = AlarmHelper.FALAQ_SHAREEF;
                openActivity(DetailActivity.class);
                break;
            case R.id.nas_btn:
                AlarmHelper.currentSurahName = "Surah Al-Nas";
                AlarmHelper.themeId = AlarmHelper.NAS_SHAREEF;
                openActivity(DetailActivity.class);
                break;
            case R.id.kafiron_btn:
                AlarmHelper.currentSurahName = "Surah Al-Kafiron";
                AlarmHelper.themeId = AlarmHelper.KAFIRON;
                openActivity(DetailActivity.class);
                break;
            case R.id.share_app:
                shareApp();
                break;
            case R.id.rate_us:
                openPlayStore();
                break;
            case R.id.more_apps:
                openMoreApps();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void openMoreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AlarmHelper.developerUrl)));

    }



    public void shareApp() {
        // Builds a plain text send intent with the app name as subject and the share message as
        // body. It is wrapped in a chooser so the user picks the target app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = AlarmHelper.shareMessage;
        String shareSub = AlarmHelper.appName;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }
}
