/*
 * Two-line menu where every tap posts one selection-mode event through EventBus and then closes
 * the menu.
 */
package com.dorratix.gamebooster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorratix.gamebooster.R;
import com.dorratix.gamebooster.model.EventBus;

/**
 * The more menu: Select starts selection mode on the home screen, Sort opens its sort dialog.
 */
public class PopupActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        findViewById(R.id.txtSelect).setOnClickListener(this);
        findViewById(R.id.txtSort).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Select posts true and the other line, Sort, posts false. finish runs whether or not
        // anything is registered.
        EventBus.getInstance().postSelectionModeChanged(v.getId() == R.id.txtSelect);
        finish();
    }
}
