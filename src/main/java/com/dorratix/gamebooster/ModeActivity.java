/*
 * Shows every mode from ModeStorage, read once when the screen is created, as a two-line row: the
 * name on top, and below it the description followed by the mode's settings.
 */
package com.dorratix.gamebooster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratix.gamebooster.model.AppMode;
import com.dorratix.gamebooster.storage.ModeStorage;

/**
 * Lists the stored modes with their description and settings.
 */
public class ModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        ListView list = findViewById(R.id.lvModes);
        // The root of simple_list_item_2 is not a TextView, so ArrayAdapter needs text1 named to
        // build the row; getView then overwrites that text.
        list.setAdapter(new ArrayAdapter<AppMode>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                new ModeStorage(this).getAll()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The seven settings go into title_mode_settings in this order, which must match
                // the string's placeholders.
                AppMode mode = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(mode.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(mode.description + "\n"
                        + getString(R.string.title_mode_settings, mode.mobileData, mode.bluetooth, mode.brightness,
                        mode.rotation, mode.backup, mode.level, mode.status));
                return view;
            }
        });
    }
}
