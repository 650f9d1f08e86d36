/*
 * Shows a PoiDetailsFragment and picks its theme from the POI category carried in the launching
 * Intent's "EXTRA_POI_DETAILS" parcelable. Back sets result code 101 with an empty Intent before
 * finishing, so a caller that started it for a result receives code 101.
 */
package com.rensabex.li.interactworkspace.maplibrary.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.booking.PoiDetailsFragment;

import app.poi.catalog.PoiCategory;

import app.poi.model3.PoiDetailsUiModel;

public final class PoiDetailsActivity extends BaseActivity {

    @Override // base.BaseActivity
    public final int getLayoutId() {
        return 2131558437;
    }

    @Override // base.BaseActivity
    public final int getThemeId() {
        // A null Intent, a missing extra or a null category each fall through to the -1 case.
        PoiDetailsUiModel poiDetailsUiModel = null;
        Intent intent = getIntent();
        if (intent != null) {
            poiDetailsUiModel = (PoiDetailsUiModel) intent.getParcelableExtra("EXTRA_POI_DETAILS");
        }

        PoiDetailsUiModel uiModel = poiDetailsUiModel;
        PoiCategory valueOf = uiModel != null ? uiModel.getPoiCategory() : null;
        // A missing category gives -1; meeting rooms, desks, focus spaces and food-and-drink
        // places give 1 to 4.
        int i = valueOf == null ? -1 : valueOf == PoiCategory.MEETING_ROOM ? 1 : valueOf == PoiCategory.DESK ? 2
                : valueOf == PoiCategory.FOCUS_SPACE ? 3 : valueOf == PoiCategory.FOOD_AND_DRINK ? 4 : 0;
        // Codes 1 to 4 each map to their own number, while -1 and 0 both return 2132017603.
        // Example: DESK gives i = 2, so i != 1 holds, i != 2 fails, and 2132017304 is returned.
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? 2132017603 : 2132017368 : 2132017363 : 2132017304 : 2132017479;
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        setResult(101, new Intent());
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(2131231076);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }

        showFragment(new PoiDetailsFragment());
    }
}
