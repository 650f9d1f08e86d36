/*
 * Screen that hosts SearchPoiFragment under a fixed toolbar title, with an up button using a
 * custom indicator drawable.
 */
package com.rensabex.li.interactworkspace.searchBar.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment;

public final class SearchPoiActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        return 2132017646;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null action bar skips the setup step that uses it. The indicator is assigned before
        // the up button is made visible.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar upActionBar = getSupportActionBar();
        if (upActionBar != null) {
            upActionBar.setDisplayHomeAsUpEnabled(true);
        }

        showFragment(new SearchPoiFragment());
    }
}
