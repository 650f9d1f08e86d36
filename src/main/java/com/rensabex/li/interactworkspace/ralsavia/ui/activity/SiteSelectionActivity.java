/*
 * Hosts SiteSelectionFragment in the common layout under the site-selection title, with a back
 * arrow for up navigation, and redirects the back key to ProjectSelectionActivity.
 */
package com.rensabex.li.interactworkspace.ralsavia.ui.activity;

import app.ralsavia.SiteSelectionFragment;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity;

public final class SiteSelectionActivity extends BaseActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public final int getToolbarTitleId() {
        return R.string.site_selection_title;
    }

    /**
     * Replaces the default back behaviour: instead of returning to whatever screen opened this
     * one, it opens ProjectSelectionActivity.
     */
    @Override
    public final void onBackPressed() {
        Intent localIntent = new Intent(this, ProjectSelectionActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
        // which is not set here.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(localIntent);
        // Finishing after the start removes this screen, so returning from project selection does
        // not land here again.
        this.finish();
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

        // The fragment is set even when there is no action bar, since both settings above are
        // skipped independently.
        this.setFragment(new SiteSelectionFragment());
    }
}
