/*
 * Hosts DeskBookingListFragment in the common layout, titled with the all-desks desk-booking
 * string and showing a back arrow as the up button.
 */
package com.rensabex.li.interactworkspace.deskBooking.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.bookings.DeskBookingListFragment;

import com.rensabex.li.interactworkspace.R;

public final class AllDesksActivity extends BaseActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public final int getToolbarTitleId() {
        return R.string.all_desks_desk_booking;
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

        // The fragment is set after the action bar settings, and is set even when no action bar
        // exists.
        this.setFragment(new DeskBookingListFragment());
    }
}
