/*
 * Hosts RalsaViaFragment in the common layout under the floor-selection title, with a back arrow
 * for up navigation.
 */
package com.rensabex.li.interactworkspace.ralsavia.ui.activity;

import app.ralsavia.RalsaViaFragment;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.rensabex.li.interactworkspace.R;

public final class RalsaViaActivity extends BaseActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public final int getToolbarTitleId() {
        return R.string.floor_selection_title;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Unlike KioskRalsaViaActivity, back is left to the default handling, and the back icon is
        // used for up.
        this.setFragment(new RalsaViaFragment());
    }
}
