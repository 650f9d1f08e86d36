package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.maplibrary.MapView;
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

/**
 * One binding for three layouts; rootKind records which constructor filled the fields.
 */
public final class TemperatureControlBinding implements ViewBinding {
    public final int rootKind;
    public final RelativeLayout rootLayout;
    public final View mapOrCard;
    public final RelativeLayout contentLayout;
    public final View secondaryView;
    /**
     * Holds a WeekCalendarView, ToolbarBinding or TabLayout depending on rootKind, so cast by
     * kind.
     */
    public final Object tabsOrCalendar;
    public final ViewGroup coordinator;
    public final View primaryView;
    public final View listOrPager;
    public final TextView titleView;

    /**
     * rootKind 0: buttons, a week calendar and a WeekView.
     */
    public TemperatureControlBinding(RelativeLayout rootLayout, Button primaryView, Button secondaryView, RelativeLayout contentLayout, WeekCalendarView tabsOrCalendar, CoordinatorLayout coordinator, RelativeLayout mapOrCard, TextView titleView, WeekView listOrPager) {
        super();
        this.rootKind = 0;
        this.rootLayout = rootLayout;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.contentLayout = contentLayout;
        this.tabsOrCalendar = tabsOrCalendar;
        this.coordinator = coordinator;
        this.mapOrCard = mapOrCard;
        this.titleView = titleView;
        this.listOrPager = listOrPager;
    }

    /**
     * rootKind 1: image, RecyclerViews and a nested toolbar binding.
     */
    public TemperatureControlBinding(RelativeLayout rootLayout, ImageView primaryView, RelativeLayout contentLayout, RelativeLayout mapOrCard, RecyclerView secondaryView, TextView titleView, ToolbarBinding tabsOrCalendar, RelativeLayout coordinator, RecyclerView listOrPager) {
        super();
        this.rootKind = 1;
        this.rootLayout = rootLayout;
        this.primaryView = primaryView;
        this.contentLayout = contentLayout;
        this.mapOrCard = mapOrCard;
        this.secondaryView = secondaryView;
        this.titleView = titleView;
        this.tabsOrCalendar = tabsOrCalendar;
        this.coordinator = coordinator;
        this.listOrPager = listOrPager;
    }

    /**
     * rootKind 2: map, tabs and a ViewPager2.
     */
    public TemperatureControlBinding(RelativeLayout rootLayout, CoordinatorLayout coordinator, TextView titleView, MapView mapOrCard, TextView primaryView, TextView secondaryView, RelativeLayout contentLayout, TabLayout tabsOrCalendar, ViewPager2 listOrPager) {
        super();
        this.rootKind = 2;
        this.rootLayout = rootLayout;
        this.coordinator = coordinator;
        this.titleView = titleView;
        this.mapOrCard = mapOrCard;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.contentLayout = contentLayout;
        this.tabsOrCalendar = tabsOrCalendar;
        this.listOrPager = listOrPager;
    }

    @Override
    public final View getRoot() {
        // Every kind returns rootLayout.
        switch (this.rootKind) {
            case 1:
                return this.rootLayout;
            case 2:
                return this.rootLayout;
            case 0:
            default:
                return this.rootLayout;
        }
    }
}
