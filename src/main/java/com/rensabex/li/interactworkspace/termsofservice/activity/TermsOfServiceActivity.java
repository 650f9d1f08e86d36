/*
 * Screen that hosts TermsOfServiceFragment under a fixed toolbar title. It replaces the usual back
 * behaviour so the user cannot return to earlier screens.
 */
package com.rensabex.li.interactworkspace.termsofservice.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.terms.TermsOfServiceFragment;

public final class TermsOfServiceActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        return 2132017700;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    // Leaving without accepting closes the whole task
    @Override
    public final void onBackPressed() {
        // finishAffinity finishes this activity and the activities below it in the task that share
        // its affinity, not just this one.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new TermsOfServiceFragment();
        this.showFragment(fragment);
    }
}
