/*
 * Screen that hosts MeetingDetailsFragment under a fixed toolbar title. The up button is enabled
 * with a custom indicator drawable.
 */
package com.rensabex.li.interactworkspace.schedule.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.booking.click.MeetingDetailsFragment;

public final class ScheduleBookingDetailsActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        return 2132017228;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both action bar calls are skipped when the theme provides no action bar. The fragment is
        // shown either way, and a new one is created on each onCreate.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar upActionBar = this.getSupportActionBar();
        if (upActionBar != null) {
            upActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Fragment fragment = new MeetingDetailsFragment();
        this.showFragment(fragment);
    }
}
