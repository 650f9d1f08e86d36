/*
 * Hosts a FilterMapFragment behind an action bar with an up indicator and up arrow set. It also
 * gives BaseActivity a menu number and a theme number besides the layout number shared with the
 * other activities.
 */
package com.rensabex.li.interactworkspace.mapfilters.ui.activity;

import base.BaseActivity;

import app.filtermap.FilterMapFragment;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

public final class FilterMapScreenActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getMenuId() {
        return 2131689481;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        return 2132017357;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Both action bar setters are skipped when getSupportActionBar returns null, but
        // showFragment still runs.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }

        showFragment(new FilterMapFragment());
    }
}
