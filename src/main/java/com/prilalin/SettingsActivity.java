/*
 * Settings screen that fills its controls from PrefsManager and writes each change back. initViews
 * sets up the toolbar, applies theme colors and restores the two on/off segments, then attaches
 * listeners and fills the qari and translation spinners and the text-size seek bar. Changing the
 * daily notification segment also schedules or cancels the daily alarm through AlarmHelper, whose
 * static themeId and suppressQariCallback fields this screen reads and changes. Preference keys
 * used are switch-state, is_daily, translit, qariName, transPosition and textsize.
 */
package com.prilalin;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.prilalin.prefs.PrefsManager;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.daily_notification_segment)
    SegmentedGroup dailyNotification_Segment;
    @BindView(R.id.daily_notification_on_btn)
    RadioButton dailyNotificationOn_Btn;
    @BindView(R.id.daily_notification_off_btn)
    RadioButton dailyNotificationOff_Btn;

    @BindView(R.id.translitration_ll_segment)
    SegmentedGroup translitrationSegment;
    @BindView(R.id.translitration_on_btn)
    RadioButton translitrationOnBtn;
    @BindView(R.id.translitration_off_btn)
    RadioButton translitrationOffBtn;
    @BindView(R.id.qari_spinner)
    Spinner qariSpinner;
    @BindView(R.id.translation_spinner)
    Spinner transSpinner;
    @BindView(R.id.size_seekbar)
    SeekBar sizeSeekBar;
    @BindView(R.id.text_size)
    TextView sizeTextView;
    /**
     * Both adapters read their entries from string array resources and use spinner_item for the
     * closed and dropdown views.
     */
    ArrayAdapter<String> qariAdapter;
    ArrayAdapter<String> translationAdapter;
    /**
     * Last value chosen in the daily notification segment, set by its listener just before being
     * saved.
     */
    private boolean dailyNotificationEnabled;

    @Override
    protected void initContext(Bundle bundle) {
        // Every PrefsManager call in this class goes through this context.
        context = this;

    }

    @Override
    protected void initViews(Bundle bundle) {
        // Shared static flag that the qari spinner listener below reads and flips; it is set true
        // here, before that spinner gets its adapter and listener.
        AlarmHelper.suppressQariCallback = true;
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Settings");
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow behaves like the system back action.
                    onBackPressed();
                }
            });
        }

        // Both run before any listener is attached, so checking the restored buttons does not
        // write preferences or touch the alarm.
        applyThemeColors();
        restoreSwitchStates();

        dailyNotification_Segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == dailyNotificationOn_Btn.getId()) {
                    dailyNotificationEnabled = true;
                } else {
                    dailyNotificationEnabled = false;
                }
                // switch-state always mirrors the segment and is what restoreSwitchStates reads,
                // while is_daily (default true) is the flag that rescheduleDailyAlarm checks.
                PrefsManager.getInstance(context).putBoolean("switch-state", dailyNotificationEnabled);
                boolean currentDaily = PrefsManager.getInstance(context).getBoolean("is_daily", true);
                // The alarm changes only when the choice differs from is_daily, so picking the
                // state already stored does nothing more. Turning on cancels and reschedules for
                // the next 6:00 AM, and turning off cancels the alarm with defaultAlarmId.
                if (currentDaily != dailyNotificationEnabled) {
                    PrefsManager.getInstance(context).putBoolean("is_daily", dailyNotificationEnabled);
                    if (dailyNotificationEnabled) {
                        AlarmHelper.rescheduleDailyAlarm(context);
                    } else {
                        AlarmHelper.cancelAlarm(context, AlarmHelper.defaultAlarmId);
                    }
                }
            }
        });

        translitrationSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == translitrationOnBtn.getId()) {
                    PrefsManager.getInstance(context).putBoolean("translit", true);
                } else if (checkedId == translitrationOffBtn.getId()) {
                    PrefsManager.getInstance(context).putBoolean("translit", false);
                }
            }
        });

        qariAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.text1, getResources().getStringArray(R.array.qari));
        qariAdapter.setDropDownViewResource(R.layout.spinner_item);
        qariSpinner.setAdapter(qariAdapter);

        qariSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores 0 and any other position stores 1, so qariName holds only 0 or
                // 1. For example, picking position 2 stores 1, and the next visit reselects
                // position 1.
                if (position == 0) {
                    PrefsManager.getInstance(context).putInt("qariName", 0);
                    // In both branches the preference is already written and the flag is only
                    // flipped: true becomes false with an early return, and false becomes true at
                    // the end.
                    if (AlarmHelper.suppressQariCallback) {
                        AlarmHelper.suppressQariCallback = false;
                        return;
                    }
                } else {
                    PrefsManager.getInstance(context).putInt("qariName", 1);
                    if (AlarmHelper.suppressQariCallback) {
                        AlarmHelper.suppressQariCallback = false;
                        return;
                    }
                }
                AlarmHelper.suppressQariCallback = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        translationAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.text1, getResources().getStringArray(R.array.translation_language));
        translationAdapter.setDropDownViewResource(R.layout.spinner_item);
        transSpinner.setAdapter(translationAdapter);
        transSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The raw position is stored and passed back to setSelection on the next visit.
                PrefsManager.getInstance(context).putInt("transPosition", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selections are applied after the listeners are attached, so the listeners may fire and
        // write the same values back.
        int qariposition = PrefsManager.getInstance(context).getInt("qariName", 0);
        int transPosition = PrefsManager.getInstance(context).getInt("transPosition", 0);
        qariSpinner.setSelection(qariposition);
        transSpinner.setSelection(transPosition);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int textSize = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = progress;
                // Progress below 20 is raised by 15, so progress 10 gives 25 and 19 gives 34,
                // while 20 and above are used as is. The result is applied to the label in sp and
                // saved as textsize.
                if (progress < 20) {
                    textSize += 15;
                }
                sizeTextView.setTextSize(textSize);
                PrefsManager.getInstance(context).putInt("textsize", textSize);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The saved size (default 30) is restored as the progress, not the original progress: a
        // size of 34 saved from progress 19 comes back as progress 34.
        int textsize=PrefsManager.getInstance(context).getInt("textsize",30);
        sizeSeekBar.setProgress(textsize);

    }

    private void applyThemeColors() {
        // themeId is compared with AlarmHelper's four theme constants. Any other value, such as
        // the default 0, keeps the layout's own colors.
        switch (AlarmHelper.themeId) {
            case AlarmHelper.KAFIRON:
                // setStatusBarColor exists only from API 21, so older devices skip the status bar
                // tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.kafiron_primary_dark));
                }
                // Each case tints the seek bar thumb and track, the toolbar, the size label and
                // both segments with that theme's primary color, and the status bar with its dark
                // variant.
                sizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.kafiron_primary), PorterDuff.Mode.SRC_IN);
                sizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.kafiron_primary), PorterDuff.Mode.SRC_IN);
                mToolbar.setBackgroundColor(getResources().getColor(R.color.kafiron_primary));
                sizeTextView.setTextColor(getResources().getColor(R.color.kafiron_primary));
                translitrationSegment.setTintColor(getResources().getColor(R.color.kafiron_primary));
                dailyNotification_Segment.setTintColor(getResources().getColor(R.color.kafiron_primary));
                break;
            case AlarmHelper.IKHLAS_SHAREEF:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.ikhlas_primary_dark));
                }
                sizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.ikhlas_primary), PorterDuff.Mode.SRC_IN);
                sizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.ikhlas_primary), PorterDuff.Mode.SRC_IN);
                mToolbar.setBackgroundColor(getResources().getColor(R.color.ikhlas_primary));
                sizeTextView.setTextColor(getResources().getColor(R.color.ikhlas_primary));
                translitrationSegment.setTintColor(getResources().getColor(R.color.ikhlas_primary));
                dailyNotification_Segment.setTintColor(getResources().getColor(R.color.ikhlas_primary));
                break;
            case AlarmHelper.FALAQ_SHAREEF:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.falaq_primary_dark));
                }
                sizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.falaq_primary), PorterDuff.Mode.SRC_IN);
                sizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.falaq_primary), PorterDuff.Mode.SRC_IN);
                mToolbar.setBackgroundColor(getResources().getColor(R.color.falaq_primary));
                sizeTextView.setTextColor(getResources().getColor(R.color.falaq_primary));
                translitrationSegment.setTintColor(getResources().getColor(R.color.falaq_primary));
                dailyNotification_Segment.setTintColor(getResources().getColor(R.color.falaq_primary));
                break;
            case AlarmHelper.NAS_SHAREEF:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.nas_primary_dark));
                }
                sizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.nas_primary), PorterDuff.Mode.SRC_IN);
                sizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.nas_primary), PorterDuff.Mode.SRC_IN);
                mToolbar.setBackgroundColor(getResources().getColor(R.color.nas_primary));
                sizeTextView.setTextColor(getResources().getColor(R.color.nas_primary));
                translitrationSegment.setTintColor(getResources().getColor(R.color.nas_primary));
                dailyNotification_Segment.setTintColor(getResources().getColor(R.color.nas_primary));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    public void restoreSwitchStates() {
        // This reads switch-state, not is_daily, so the segment shows the last choice made here.
        // Both keys read in this method default to true.
        boolean isDaily = PrefsManager.getInstance(context).getBoolean("switch-state", true);
        if (isDaily) {
            // On a RadioButton, toggle only checks it, and checking one button in the group
            // unchecks the other.
            dailyNotificationOn_Btn.toggle();
        } else {
            dailyNotificationOff_Btn.toggle();
        }
        boolean isTranslit = PrefsManager.getInstance(context).getBoolean("translit", true);

        if (isTranslit) {
            translitrationOnBtn.toggle();
        } else {
            translitrationOffBtn.toggle();
        }
    }

}
