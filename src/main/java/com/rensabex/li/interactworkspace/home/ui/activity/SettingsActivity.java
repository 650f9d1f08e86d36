/*
 * Shows a LandingFragment through the inherited showFragment when the activity is created, with
 * the up arrow turned on if an action bar exists; three overrides hand fixed numbers back to
 * BaseActivity.
 */
package com.rensabex.li.interactworkspace.home.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.landing.LandingFragment;

public final class SettingsActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getMenuId() {
        return 2131689479;
    }

    @Override // base.BaseActivity
    public final int getToolbarTitleId() {
        return 2132017662;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // finish is called after super.onBackPressed, so back always ends this activity
        // explicitly.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        showFragment(new LandingFragment());
    }
}
