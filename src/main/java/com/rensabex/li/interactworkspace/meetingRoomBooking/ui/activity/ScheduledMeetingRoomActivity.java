package com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.meetingroom2.MeetingRoomDetailsFragment;

/**
 * Shows a booked (scheduled) meeting room: hosts MeetingRoomDetailsFragment, which reads the
 * meeting from this activity's intent extras, with the shared meeting room theme.
 */
public final class ScheduledMeetingRoomActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        // Raw resource id. It is valid only while the resources keep this value.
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
            // Raw drawable id for the up arrow, with the same rule.
            actionBar.setHomeAsUpIndicator(2131231076);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        showFragment(new MeetingRoomDetailsFragment());
    }
}
