/*
 * Screen that hosts EditMeetingRoomFragment. The boolean intent extra PATCH_REQUIRED decides both
 * the toolbar title and whether the up button is shown.
 */
package com.rensabex.li.interactworkspace.schedule.ui.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.booking.click.EditMeetingRoomFragment;

public final class ScheduleBookingDetailsEditActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        Intent intent = this.getIntent();
        // With no intent, or with the extra absent, the default false selects the second title id.
        // Only an explicit true selects the first.
        return intent != null && intent.getBooleanExtra("PATCH_REQUIRED", false) ? 2132017328 : 2132017228;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        // This is the same test as in getToolbarTitleId, so the title and the up button always
        // agree. When it is false, neither action bar call is made.
        boolean patchRequired = intent != null && intent.getBooleanExtra("PATCH_REQUIRED", false);
        if (patchRequired) {
            ActionBar mActionBar = this.getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setHomeAsUpIndicator(2131231076);
            }
            mActionBar = this.getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // The fragment is shown whatever the flag is.
        Fragment fragment = new EditMeetingRoomFragment();
        this.showFragment(fragment);
    }
}
