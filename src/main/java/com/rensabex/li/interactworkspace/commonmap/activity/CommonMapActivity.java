/*
 * Shows CommonMapFragment in the common layout, taking the toolbar title from the
 * EXTRA_TOOLBAR_TITLE intent extra.
 */
package com.rensabex.li.interactworkspace.commonmap.activity;

import base.BaseActivity;

import app.floorplan.CommonMapFragment;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.rensabex.li.interactworkspace.R;

public final class CommonMapActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        // Yields -1 when the extra is absent, the same value onCreate uses to hide the action bar.
        return this.getIntent().getIntExtra("EXTRA_TOOLBAR_TITLE", -1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title the action bar is hidden; with one, it gets the back icon and acts as an
        // up button.
        if(getIntent().getIntExtra("EXTRA_TOOLBAR_TITLE", -1) == -1) {
            ActionBar actionBar = this.getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }
        } else {
            ActionBar actionBar = this.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back_icon);
            }

            actionBar = this.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        this.setFragment(new CommonMapFragment());
    }
}
