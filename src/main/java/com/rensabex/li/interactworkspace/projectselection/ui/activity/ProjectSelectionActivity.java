/*
 * Screen that hosts ProjectListFragment in the layout given by getLayoutId, under a fixed toolbar
 * title and with back presses ignored.
 */
package com.rensabex.li.interactworkspace.projectselection.ui.activity;

import base.BaseActivity;

import android.os.Bundle;

import app.projectlist.ProjectListFragment;

public final class ProjectSelectionActivity extends BaseActivity {
    // Back navigation is disabled until a project is chosen
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final int getToolbarTitleId() {
        return 2132017626;
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is created every time onCreate runs, including when the activity is
        // recreated with saved state.
        this.showFragment(new ProjectListFragment());
    }
}
