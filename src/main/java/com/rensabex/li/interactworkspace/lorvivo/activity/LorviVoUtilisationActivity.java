package com.rensabex.li.interactworkspace.lorvivo.activity;

import base.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import lorvivo.LorviVoFragment;

/**
 * Hosts LorviVoFragment under an action bar whose up arrow is shown; both action bar calls are
 * skipped if the theme gives no support action bar.
 */
public final class LorviVoUtilisationActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        return 2132017365;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Custom up icon is set before enabling up, so the arrow appears with this drawable
            // rather than the default.
            supportActionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        // A new fragment is shown on every onCreate, including recreation with a saved bundle.
        showFragment(new LorviVoFragment());
    }
}
