/*
 * Decides at start whether to show the intro. If PrefManager says it was already dismissed, it
 * goes straight to StartActivity without inflating a layout. Otherwise it shows the welcome layout
 * until the got-it button clears the flag and moves on.
 */
package com.bririria.earnmoneyonline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class WelcomesActivity extends AppCompatActivity {

    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking for first time launch - before calling setContentView()
        prefManager = new PrefManager(this);
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            // Returning here skips setContentView, so the button lookup below never runs on a
            // screen that is already finishing.
            return;
        }

        setContentView(R.layout.activity_welcome);
        Button btnGotIt = (Button) findViewById(R.id.btn_got_it);
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefManager.setFirstTimeLaunch(false);
                launchHomeScreen();
            }
        });
    }

    private void launchHomeScreen() {
        startActivity(new Intent(WelcomesActivity.this, StartActivity.class));
        // Finishing removes the intro from the back stack, so Back from the home screen does not
        // return to it.
        finish();
    }
}
