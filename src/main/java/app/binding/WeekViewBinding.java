/*
 * Wraps either of two layouts in one binding tagged by variant. Variant 0 keeps a FrameLayout as
 * rootView but uses the CoordinatorLayout as its root. Variant 1, built by inflate and bind from
 * fragment_week_schedule, has a RelativeLayout root holding a WeekCalendarView, a WeekView and
 * header views. bind looks up ten required children in order and throws a NullPointerException
 * naming the first absent one.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.maplibrary.MapView;
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

public final class WeekViewBinding implements ViewBinding {
  /**
   * 0 or 1. getRoot returns coordinatorView for 0 and casts rootView to RelativeLayout for any
   * other value.
   */
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  /**
   * ImageView in variant 0, the WeekCalendarView in variant 1.
   */
  @NonNull
  public final View calendarView;

  @NonNull
  public final View actionButton;

  @NonNull
  public final CoordinatorLayout coordinatorView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final View headerRow;

  /**
   * Object because variant 0 stores an ItemBinding here and variant 1 the week_item
   * RelativeLayout.
   */
  @NonNull
  public final Object itemView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View subtitleView;

  /**
   * MapView in variant 0; in variant 1 it holds the week_month TextView.
   */
  @NonNull
  public final View mapView;

  /**
   * ConstraintLayout in variant 0, the WeekView in variant 1.
   */
  @NonNull
  public final View weekView;

  /**
   * Variant 0: the FrameLayout is stored as rootView, but getRoot returns coordinatorView.
   */
  public WeekViewBinding(CoordinatorLayout coordinatorView, FrameLayout rootView, TextView titleView,
      ImageView calendarView, ImageView actionButton, ImageView headerRow, ItemBinding itemView,
      ImageButton subtitleView, MapView mapView, LinearLayout bodyLayout, ConstraintLayout weekView) {
    this.variant = 0;
    this.coordinatorView = coordinatorView;
    this.rootView = rootView;
    this.titleView = titleView;
    this.calendarView = calendarView;
    this.actionButton = actionButton;
    this.headerRow = headerRow;
    this.itemView = itemView;
    this.subtitleView = subtitleView;
    this.mapView = mapView;
    this.bodyLayout = bodyLayout;
    this.weekView = weekView;
  }

  /**
   * Variant 1, used by bind, with arguments in bind's lookup order after the root.
   */
  public WeekViewBinding(RelativeLayout rootView, WeekCalendarView calendarView, Button actionButton,
      CoordinatorLayout coordinatorView, LinearLayout bodyLayout, RelativeLayout headerRow,
      RelativeLayout itemView, TextView titleView, TextView subtitleView, TextView mapView,
      WeekView weekView) {
    this.variant = 1;
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.actionButton = actionButton;
    this.coordinatorView = coordinatorView;
    this.bodyLayout = bodyLayout;
    this.headerRow = headerRow;
    this.itemView = itemView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.mapView = mapView;
    this.weekView = weekView;
  }

  @NonNull
  @Override
  public final View getRoot() {
    // Variant 1's constructor takes a RelativeLayout root, so the cast matches. Variant 0 returns
    // coordinatorView and never casts its FrameLayout.
    switch(variant) {
      case 0:
        return coordinatorView;
      default:
        return (RelativeLayout) rootView;
    }
  }

  // --- inflate/bind (res/layout/fragment_week_schedule.xml)
  /** Binds res/layout/fragment_week_schedule.xml. */
  public static WeekViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root itself; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.fragment_week_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id holds the lookup in progress. For example, if week_view is absent, the nine lookups before
   * it succeed and the message names week_view's resource.
   */
  public static WeekViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.week_calendar_view;
      // A view of another class under this id throws ClassCastException at the assignment rather
      // than the missing-view exception.
      com.kizitonwose.calendar.view.WeekCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_add_button;
      android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_coordinator;
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorView = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_body;
      android.widget.LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_header;
      android.widget.RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_item;
      android.widget.RelativeLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_title;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_subtitle;
      android.widget.TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_month;
      android.widget.TextView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.week_view;
      // WeekView is the app's own schedule view class, stored in weekView.
      com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }
      // The root must be a RelativeLayout for this cast; the week_month TextView goes into
      // mapView.
      return new WeekViewBinding((RelativeLayout) rootView, calendarView, actionButton, coordinatorView, bodyLayout, headerRow, itemView, titleView, subtitleView, mapView, weekView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_week_schedule.xml)
}
