/*
 * Wraps any of four layouts in one binding. Each constructor tags its variant and places its views
 * in shared fields whose declared types are broad, so a field's real class depends on the variant.
 * inflate and bind build variant 2 from fragment_light_control, looking up nine required children
 * in order and throwing a NullPointerException naming the first absent one. getRoot returns
 * rootView in every variant.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

public final class MapBinding implements ViewBinding {
  /**
   * 0, 1, 2 or 3 by constructor. getRoot returns rootView for all of them, so the value only tells
   * which class each field holds.
   */
  public final int variant;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View headerView;

  @NonNull
  public final View titleView;

  @NonNull
  public final View actionButton;

  /**
   * ViewPager2 only in variant 2; RecyclerView in 0, Button in 1, TextView in 3.
   */
  @NonNull
  public final View pagerView;

  /**
   * RecyclerView in variant 0, TextView in 1, the light_map MapView in 2, LinearLayout in 3.
   */
  @NonNull
  public final View contentView;

  /**
   * ProgressBar in variants 0 and 3, LinearLayout in 1, the light_close TextView in 2.
   */
  @NonNull
  public final View closeButton;

  /**
   * RelativeLayout in variant 0, Button in 1, the light_coordinator CoordinatorLayout in 2,
   * ImageButton in 3.
   */
  @NonNull
  public final View progressView;

  /**
   * Object because variant 0 stores a ToolbarBinding here. Variants 1 and 2 store TextViews
   * (light_area_name in 2), and only variant 3 stores a MapView; variant 2 keeps its MapView in
   * contentView.
   */
  @NonNull
  public final Object mapView;

  @NonNull
  public final View footerView;

  /**
   * Variant 0: the ToolbarBinding argument goes into mapView.
   */
  public MapBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView pagerView,
      @NonNull RelativeLayout headerView, @NonNull ImageView titleView,
      @NonNull RelativeLayout progressView, @NonNull ProgressBar closeButton,
      @NonNull RelativeLayout actionButton, @NonNull RelativeLayout footerView,
      @NonNull RecyclerView contentView, @NonNull ToolbarBinding mapView) {
    this.variant = 0;
    this.rootView = rootView;
    this.pagerView = pagerView;
    this.headerView = headerView;
    this.titleView = titleView;
    this.progressView = progressView;
    this.closeButton = closeButton;
    this.actionButton = actionButton;
    this.footerView = footerView;
    this.contentView = contentView;
    this.mapView = mapView;
  }

  /**
   * Variant 2, used by bind, with arguments in bind's lookup order after the root.
   */
  public MapBinding(RelativeLayout rootView, CoordinatorLayout progressView, TextView actionButton,
      TabLayout footerView, ViewPager2 pagerView, MapView contentView, TextView titleView,
      TextView closeButton, TextView mapView, RelativeLayout headerView) {
    this.variant = 2;
    this.rootView = rootView;
    this.progressView = progressView;
    this.actionButton = actionButton;
    this.footerView = footerView;
    this.pagerView = pagerView;
    this.contentView = contentView;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.mapView = mapView;
    this.headerView = headerView;
  }

  /**
   * Variant 1, with a NumberPicker in actionButton and a LinearLayout in closeButton.
   */
  public MapBinding(RelativeLayout rootView, TextView headerView, Button progressView,
      NumberPicker actionButton, TextView footerView, Button pagerView, ImageView titleView,
      TextView contentView, LinearLayout closeButton, TextView mapView) {
    this.variant = 1;
    this.rootView = rootView;
    this.headerView = headerView;
    this.progressView = progressView;
    this.actionButton = actionButton;
    this.footerView = footerView;
    this.pagerView = pagerView;
    this.titleView = titleView;
    this.contentView = contentView;
    this.closeButton = closeButton;
    this.mapView = mapView;
  }

  /**
   * Variant 3, the only form that stores a MapView in mapView and a CoordinatorLayout in
   * actionButton.
   */
  public MapBinding(RelativeLayout rootView, ImageButton progressView, CoordinatorLayout actionButton,
      ImageButton footerView, TextView pagerView, LinearLayout contentView, ImageButton titleView,
      MapView mapView, ProgressBar closeButton, RelativeLayout headerView) {
    this.variant = 3;
    this.rootView = rootView;
    this.progressView = progressView;
    this.actionButton = actionButton;
    this.footerView = footerView;
    this.pagerView = pagerView;
    this.contentView = contentView;
    this.titleView = titleView;
    this.mapView = mapView;
    this.closeButton = closeButton;
    this.headerView = headerView;
  }

  @NonNull
  @Override
  public final View getRoot() {
    switch(variant) {
      case 0:
        return rootView;
      case 1:
        return rootView;
      case 2:
        return rootView;
      default:
        return rootView;
    }
  }

  // --- inflate/bind (res/layout/fragment_light_control.xml)
  /** Binds res/layout/fragment_light_control.xml. */
  public static MapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root itself; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.fragment_light_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the current lookup's id, so an absent view is reported by name. For example,
   * if light_map is absent, the four lookups before it succeed and the message names light_map's
   * resource.
   */
  public static MapBinding bind(View rootView) {
    int id;
    missingId: {
      // Each null lookup breaks out of the block to the throw. A view of the wrong class under the
      // id throws ClassCastException at the assignment instead.
      id = com.rensabex.li.interactworkspace.R.id.light_coordinator;
      androidx.coordinatorlayout.widget.CoordinatorLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_message;
      android.widget.TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_tabs;
      com.google.android.material.tabs.TabLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_pager;
      androidx.viewpager2.widget.ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_map;
      // The MapView class comes from the app's maplibrary package and is stored in contentView,
      // not mapView.
      com.rensabex.li.interactworkspace.maplibrary.MapView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_title;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_close;
      android.widget.TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_area_name;
      // light_area_name, a TextView, goes into the field named mapView.
      android.widget.TextView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.light_header;
      android.widget.RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The root must be a RelativeLayout for this cast to succeed.
      return new MapBinding((RelativeLayout) rootView, progressView, actionButton, footerView, pagerView, contentView, titleView, closeButton, mapView, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_light_control.xml)
}
