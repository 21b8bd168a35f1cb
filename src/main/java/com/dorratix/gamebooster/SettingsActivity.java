/*
 * Binds one switch to the "notification" preference, which is off by default.
 */
package com.dorratix.gamebooster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.dorratix.gamebooster.preferences.PreferenceHelper;

/**
 * Turns the notification posted on exit on or off.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SwitchCompat notification = findViewById(R.id.swNotification);
        // The listener is attached after the initial setChecked, so showing the stored value does
        // not write it back.
        notification.setChecked(PreferenceHelper.getBoolean(this, "notification", false));
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Written on every toggle; PreferenceHelper applies the write in the background.
                PreferenceHelper.putBoolean(SettingsActivity.this, "notification", checked);
            }
        });
    }
}
