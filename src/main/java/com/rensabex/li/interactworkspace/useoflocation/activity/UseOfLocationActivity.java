/*
 * Screen that hosts DetailsFragment under a fixed toolbar title. A back press finishes this
 * activity together with the activities below it that share its affinity.
 */
package com.rensabex.li.interactworkspace.useoflocation.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import ui.details.DetailsFragment;

public final class UseOfLocationActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        return 2132017722;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    // Leaving without a decision closes the whole task
    @Override
    public final void onBackPressed() {
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new DetailsFragment();
        // No arguments are given to the fragment, and a new one is created each time onCreate
        // runs.
        this.showFragment(fragment);
    }
}
