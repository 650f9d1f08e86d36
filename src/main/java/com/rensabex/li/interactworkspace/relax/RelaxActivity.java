/*
 * Screen that hosts PoiListFragment under a fixed toolbar title. It turns on the action bar's up
 * button and gives it a custom indicator drawable.
 */
package com.rensabex.li.interactworkspace.relax;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.location2.PoiListFragment;

public final class RelaxActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        return 2132017368;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme supplies no action bar, so each fetch is
        // checked on its own. The indicator is set before the up button is enabled.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar upActionBar = this.getSupportActionBar();
        if (upActionBar != null) {
            upActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Fragment fragment = new PoiListFragment();
        this.showFragment(fragment);
    }
}
