/*
 * Screen that hosts ScheduleFragment with a fixed toolbar title and an up button with a custom
 * indicator. Each run of onCreate sends a "Schedule Tab Clicked" event with null as its second
 * argument. Because this happens before any saved state is considered, a recreated activity
 * reports the event again.
 */
package com.rensabex.li.interactworkspace.schedule.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.analytics.EventDetails;

import com.rensabex.li.interactworkspace.WSAApplication;
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment;

import calendar.Analytics;

public final class ScheduleActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        return 2132017645;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WSAApplication application = WSAApplication.instance;
        Analytics.getInstance();
        // Report that the schedule tab was opened
        WSAApplication.trackEvent(new EventDetails("Schedule Tab Clicked", null));
        // The action bar may be null, so the indicator drawable and the up button are each set
        // only when an action bar is present. The indicator is set first, then the button is
        // enabled.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar upActionBar = this.getSupportActionBar();
        if (upActionBar != null) {
            upActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Fragment fragment = new ScheduleFragment();
        this.showFragment(fragment);
    }
}
