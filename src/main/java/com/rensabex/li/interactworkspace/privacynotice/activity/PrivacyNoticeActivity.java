/*
 * Shows a CheckboxFragment and reports a "Legal Wizard Shown" analytics event, with null as its
 * second argument, each time onCreate runs, including re-creation after a configuration change.
 */
package com.rensabex.li.interactworkspace.privacynotice.activity;

import calendar.Analytics;

import app.checkbox.CheckboxFragment;

import base.BaseActivity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.rensabex.li.interactworkspace.WSAApplication;

public final class PrivacyNoticeActivity extends BaseActivity {
    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        return 2132017608;
    }

    @Override
    public final void onBackPressed() {
        // Back closes this activity and the ones beneath it in the task that share its affinity,
        // rather than returning to a previous screen.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showFragment(new CheckboxFragment());
        WSAApplication.Companion companion = WSAApplication.Companion;
        Analytics.trackEvent("Legal Wizard Shown", null);
    }
}
