/*
 * Hosts a BookNowFragment and is set up like the other booking activities: shared layout and theme
 * numbers, then an up indicator and up arrow on the action bar when one exists.
 */
package com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.meetingroom2.BookNowFragment;

public final class NoMeetingRoomActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        return 2132017196;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayHomeAsUpEnabled(true);
        }
        // Runs after the action bar setup, whether or not an action bar was found.
        showFragment(new BookNowFragment());
    }
}
