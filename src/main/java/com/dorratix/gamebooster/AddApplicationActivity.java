/*
 * Shows every launcher activity on the device in a multiple-choice list. On Save, it merges the
 * checked packages into the semicolon-separated "app_selected" preference and finishes with
 * RESULT_OK. The rows hold the ResolveInfo results of one PackageManager query. Save walks that
 * same list by index, so each row's checked state lines up with its package.
 */
package com.dorratix.gamebooster;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.dorratix.gamebooster.preferences.PreferenceHelper;

import java.util.List;

/**
 * Lists the launcher apps. Save adds the checked ones to "app_selected" as "package;" each.
 */
public class AddApplicationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_application);
        final PackageManager manager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 means no extra filtering, so an app with two launcher activities shows two rows.
        final List<ResolveInfo> infos = manager.queryIntentActivities(mainIntent, 0);

        final ListView list = findViewById(R.id.lvApps);
        list.setAdapter(new ArrayAdapter<ResolveInfo>(this, android.R.layout.simple_list_item_multiple_choice, infos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                ResolveInfo info = getItem(position);
                // The label and icon are loaded on every bind, replacing the ResolveInfo text that
                // the base adapter set.
                view.setText(info.loadLabel(manager));
                view.setCompoundDrawablesWithIntrinsicBounds(info.loadIcon(manager), null, null, null);
                return view;
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selected = PreferenceHelper.getString(AddApplicationActivity.this, "app_selected", "");
                for (int i = 0; i < infos.size(); i++) {
                    String entry = infos.get(i).activityInfo.packageName + ";";
                    // The leading ";" makes the match whole-name only: with "ab;" stored, ";ab;"
                    // does not contain ";b;", so "b" is still added. Because selected grows inside
                    // the loop, a package listed twice is added once. Unchecked rows never remove
                    // an entry.
                    if (list.isItemChecked(i) && !(";" + selected).contains(";" + entry)) {
                        selected += entry;
                    }
                }
                PreferenceHelper.putString(AddApplicationActivity.this, "app_selected", selected);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
