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

import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.maplibrary.MapView;
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

/**
 * Two layouts with different roots; variant picks between the coordinator and rootView.
 */
public final class WeekViewBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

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
   * Object because variant 0 keeps a nested ItemBinding and variant 1 a RelativeLayout.
   */
  @NonNull
  public final Object itemView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View subtitleView;

  @NonNull
  public final View mapView;

  @NonNull
  public final View weekView;

  /**
   * Variant 0: the coordinator is the root, and rootView is an inner FrameLayout.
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
   * Variant 1: rootView is the root, and weekView holds the WeekView.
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
    // Any variant other than 0 casts rootView to RelativeLayout, so rootView must be a
    // RelativeLayout.
    switch(variant) {
      case 0:
        return coordinatorView;
      default:
        return (RelativeLayout) rootView;
    }
  }
}
