/*
 * Binding for the temperature-control fragment layout, with three constructors that fill nine
 * shared slots with different widget types and record kind 0, 1 or 2. inflate inflates the layout
 * and hands it to bind, which finds eight required children by ID in a fixed order and builds the
 * kind-2 form. getRoot returns rootLayout for every kind, so the kind matters only to callers that
 * must cast a slot, since the same field can hold a WeekView, a RecyclerView or a ViewPager2.
 */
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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.maplibrary.MapView;
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

public final class TemperatureControlBinding implements ViewBinding {
    /**
     * Set to 0, 1 or 2 by the constructors; getRoot returns the same field for all three, so it is
     * only a record of the form.
     */
    public final int rootKind;
    public final RelativeLayout rootLayout;
    public final View mapOrCard;
    public final RelativeLayout contentLayout;
    public final View secondaryView;
    /**
     * Typed Object because kind 1 stores a nested ToolbarBinding here, which is not a View.
     */
    public final Object tabsOrCalendar;
    public final ViewGroup coordinator;
    public final View primaryView;
    public final View listOrPager;
    public final TextView titleView;

    /**
     * Kind 0: a WeekCalendarView goes into tabsOrCalendar, a WeekView into listOrPager, and both
     * action slots hold Buttons.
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
     * Kind 1: the nested ToolbarBinding goes into tabsOrCalendar, and secondaryView and
     * listOrPager both hold RecyclerViews.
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
     * Kind 2, the only form bind creates: a MapView goes into mapOrCard, and a TabLayout and a
     * ViewPager2 into the tab and list slots.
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

  // --- inflate/bind (res/layout/fragment_temperature_control.xml)
  /** Binds res/layout/fragment_temperature_control.xml. */
  public static TemperatureControlBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached and adds the view itself afterwards, so when attachToParent is
    // true parent must not be null.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.fragment_temperature_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added to parent before bind runs, so if a required child is missing the
    // exception is thrown with the view already attached.
    return bind(root);
  }

  public static TemperatureControlBinding bind(View rootView) {
    // Each step sets id before its lookup, so after a break it names the child that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below; only a full set of
    // eight children reaches the return.
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.temperature_coordinator;
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }
      // Lookup order decides which ID is reported: with both the title and the map missing, the
      // title's ID is named because it is checked first.
      id = com.rensabex.li.interactworkspace.R.id.temperature_title;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.temperature_map;
      com.rensabex.li.interactworkspace.maplibrary.MapView mapOrCard = ViewBindings.findChildViewById(rootView, id);
      if (mapOrCard == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.temperature_message;
      // In this layout primaryView and secondaryView are TextViews, matching the kind-2
      // constructor's TextView parameters.
      android.widget.TextView primaryView = ViewBindings.findChildViewById(rootView, id);
      if (primaryView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.temperature_apply;
      android.widget.TextView secondaryView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.temperature_content;
      android.widget.RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.temperature_tabs;
      com.google.android.material.tabs.TabLayout tabsOrCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tabsOrCalendar == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.temperature_pager;
      androidx.viewpager2.widget.ViewPager2 listOrPager = ViewBindings.findChildViewById(rootView, id);
      if (listOrPager == null) {
        break missingId;
      }
      // rootView itself is cast to RelativeLayout and becomes rootLayout; a root of any other
      // class throws ClassCastException here.
      return new TemperatureControlBinding((RelativeLayout) rootView, coordinator, titleView, mapOrCard, primaryView, secondaryView, contentLayout, tabsOrCalendar, listOrPager);
    }
    // Reached only through a break; the ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with a NullPointerException, as the other bind and inflate methods
    // do.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_temperature_control.xml)
}
