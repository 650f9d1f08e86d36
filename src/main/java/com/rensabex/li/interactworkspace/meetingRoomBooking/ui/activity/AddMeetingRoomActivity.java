/*
 * Opens a BookMeetingRoomFragment under an action bar with a custom up indicator and up arrow. Its
 * theme number is the same one that AvailableMeetingRoomsActivity and NoMeetingRoomActivity
 * return.
 */
package com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.meetingroom2.BookMeetingRoomFragment;

public final class AddMeetingRoomActivity extends BaseActivity {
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

        // The action bar is fetched separately for each setter, and each fetch is null-checked.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(2131231076);
        }

        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayHomeAsUpEnabled(true);
        }

        showFragment(new BookMeetingRoomFragment());
    }
}
