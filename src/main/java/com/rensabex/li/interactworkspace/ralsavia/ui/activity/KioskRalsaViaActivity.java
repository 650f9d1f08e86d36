/*
 * Hosts RalsaViaFragment2 in the common layout under the kiosk floor-selection title, with the
 * logout menu and a menu icon in place of the back arrow.
 */
package com.rensabex.li.interactworkspace.ralsavia.ui.activity;

import app.ralsavia.RalsaViaFragment2;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.rensabex.li.interactworkspace.R;

public final class KioskRalsaViaActivity extends BaseActivity {

    @Override
    public final int getMenuId() {
        return R.menu.main_logout;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public final int getToolbarTitleId() {
        return R.string.kiosk_floor_selection_title;
    }

    /**
     * Left empty, so the back key does nothing and does not close this screen.
     */
    @Override
    public final void onBackPressed() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            // Uses the menu icon rather than the back icon the other screens use.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.setFragment(new RalsaViaFragment2());
    }
}
