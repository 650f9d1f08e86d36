/*
 * Shows a LicensesFragment beneath an action bar with its own up indicator and up arrow, returning
 * fixed numbers from getLayoutId and getToolbarTitleId.
 */
package com.rensabex.li.interactworkspace.landing.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import legal.LicensesFragment;

public final class OssPageActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getToolbarTitleId() {
        return 2132017589;
    }

    @Override
    public final void onBackPressed() {
        // Back calls finish directly without super.onBackPressed, so it closes this activity.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Each action bar call is guarded by its own null check.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar!=null) {
            supportActionBar.setHomeAsUpIndicator(2131231148);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }

        showFragment(new LicensesFragment());
    }
}
