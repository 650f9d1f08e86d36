/*
 * Shows an ExchangeLoginFragment when created and logs that under the tag held in logTag. Back
 * ends this activity together with the ones below it in the task that share its affinity, through
 * ActivityCompat.finishAffinity.
 */
package com.rensabex.li.interactworkspace.kioskExchangeLogin.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.rensabex.li.interactworkspace.R;

import exchange.login.ExchangeLoginFragment;

public final class ExchangeLoginActivity extends BaseActivity {
    /**
     * Set once in the constructor and used as the android.util.Log tag in onCreate.
     */
    public final String logTag;

    public ExchangeLoginActivity() {
        logTag = "ExchangeLoginActivity";
    }

    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558442;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        return 2132017662;
    }

    @Override
    public final void onBackPressed() {
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showFragment(new ExchangeLoginFragment());
        Log.d(this.logTag, "fragment launched");

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_kiosk_exchange_login);
    }
}
