/*
 * Shows a LegalFragment under an action bar with its own up indicator and the up arrow displayed;
 * getLayoutId and getToolbarTitleId give BaseActivity fixed numbers.
 */
package com.rensabex.li.interactworkspace.landing.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import legal.LegalFragment;

public final class AboutActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getToolbarTitleId() {
        return 2132017181;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // getSupportActionBar is read twice and each result is null-checked, so with no action bar
        // both calls are skipped and the fragment is still shown.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar!=null) {
            supportActionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2!=null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }

        showFragment(new LegalFragment());
    }
}
