/*
 * Hosts a MeetingRoomFragment under an action bar with a custom up indicator and up arrow, using
 * the same layout number as its sibling activities.
 */
package com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.meetingroom2.MeetingRoomFragment;

public final class QuickMeetingRoomBookingActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        // Returns -1 where the sibling booking activities return 2132017196.
        return -1;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Each setter is guarded by its own null check of getSupportActionBar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayHomeAsUpEnabled(true);
        }
        showFragment(new MeetingRoomFragment());
    }
}
