/*
 * General single-choice list screen configured only through intent extras. These are a toolbar
 * title resource id, optional custom title text, a string list of items and the selected index.
 * The items and the selected index are repackaged as arguments for SelectionListFragment, which
 * the activity then shows.
 */
package com.rensabex.li.interactworkspace.selectionlist.activity;

import base.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import com.rensabex.li.interactworkspace.R;

import selection.SelectionListFragment;

import kotlin.Pair;

public final class SelectionListActivity extends BaseActivity {
    @Override
    public final int getToolbarTitleId() {
        // Returns -1 when EXTRA_TOOLBAR_TITLE is absent.
        return getIntent().getIntExtra("EXTRA_TOOLBAR_TITLE", -1);
    }

    @Override
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, so the activity ends even when that
        // handling did something else first.
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar mActionBar = this.getSupportActionBar();
        if(mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both extras are copied under their own keys. A missing item list is passed on as null,
        // and a missing selection becomes index 0.
        Bundle arguments = BundleKt.bundleOf(new Pair[]{
                new Pair<>("EXTRA_ITEMS_LIST", getIntent().getStringArrayListExtra("EXTRA_ITEMS_LIST")),
                new Pair<>("EXTRA_ITEM_SELECTED", getIntent().getIntExtra("EXTRA_ITEM_SELECTED", 0))
        });
        String customTitle = getIntent().getStringExtra("EXTRA_TOOLBAR_CUSTOM_TITLE");
        if(customTitle != null) {
            // The text goes into the site_selection_title view, which findViewById must locate in
            // the current layout. Without the extra, that view is left as it is.
            final TextView tvTitle = (TextView) this.findViewById(R.id.site_selection_title);
            tvTitle.setText(customTitle);
        }

        Fragment fragment = new SelectionListFragment();
        // Arguments are attached before showFragment, so the fragment has them when it is added.
        fragment.setArguments(arguments);

        this.showFragment(fragment);
    }
}
