/*
 * Shows a checkbox bound to PrefManager's first-launch flag. It starts checked when the intro
 * would show, and each change is written straight back, so the next WelcomesActivity launch either
 * shows the intro or skips it.
 */
package com.bririria.earnmoneyonline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final PrefManager prefManager = new PrefManager(getApplicationContext());
        CheckBox showIntro = (CheckBox) findViewById(R.id.show_intro);
        showIntro.setChecked(prefManager.isFirstTimeLaunch());
        showIntro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setFirstTimeLaunch(isChecked);
            }
        });
    }
}
