/*
 * Binds layout fragment_landing_map by looking up eleven views under the CoordinatorLayout root in
 * a fixed order. The last is poi_details, whose view is bound through PoiDetailsBinding.bind into
 * a nested binding. inflate creates the layout and passes it to bind. bind returns a binding whose
 * fields are all non-null, or throws a NullPointerException naming the first id not found: one of
 * its own, or for the nested sheet, one inside poi_details or inside one of its tabs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * The landing map: search bar, amenity tabs, floor plan and the point-of-interest sheet. (res/layout/fragment_landing_map.xml)
 */
public final class WeekScheduleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView selectedLabel;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView filterIcon;

  /**
   * Typed as View, so a view of any class with id tab_layout satisfies the lookup.
   */
  @NonNull
  public final View tabLayout;

  @NonNull
  public final LinearLayout amenityContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageButton locationButton;

  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * A whole nested binding: its views are reached as fields of poiDetails, and its root is the
   * view with id poi_details.
   */
  @NonNull
  public final PoiDetailsBinding poiDetails;

  private WeekScheduleBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout searchBar, @NonNull ImageView backIcon, @NonNull TextView selectedLabel, @NonNull ImageView searchIcon, @NonNull ImageView filterIcon, @NonNull View tabLayout, @NonNull LinearLayout amenityContainer, @NonNull MapView mapView, @NonNull ImageButton locationButton, @NonNull FrameLayout bottomSheet, @NonNull PoiDetailsBinding poiDetails) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.backIcon = backIcon;
    this.selectedLabel = selectedLabel;
    this.searchIcon = searchIcon;
    this.filterIcon = filterIcon;
    this.tabLayout = tabLayout;
    this.amenityContainer = amenityContainer;
    this.mapView = mapView;
    this.locationButton = locationButton;
    this.bottomSheet = bottomSheet;
    this.poiDetails = poiDetails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only lends layout parameters while inflating. When attachToParent is true the root
   * is added afterwards, and parent must then be non-null.
   */
  @NonNull
  public static WeekScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_landing_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekScheduleBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // A break leaves this block with id naming the lookup that failed. Example: if filter_icon is
    // absent, search_bar through search_icon have been found, id is R.id.filter_icon, and
    // tab_layout and the rest are never searched.
    missingId: {
      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.selected_label;
      TextView selectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedLabel == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      View tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.amenity_container;
      LinearLayout amenityContainer = ViewBindings.findChildViewById(rootView, id);
      if (amenityContainer == null) {
        break missingId;
      }

      id = R.id.map_view;
      // The MapView type comes from the variable, so a view with id map_view of another class
      // throws ClassCastException instead of the missing-view message.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.location_button;
      ImageButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.poi_details;
      View poiDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailsView == null) {
        break missingId;
      }
      // Binds the sheet's own views from poiDetailsView downward; this throws for the first
      // missing id inside it, before the binding here is built.
      PoiDetailsBinding poiDetails = PoiDetailsBinding.bind(poiDetailsView);

      // Reached only after all eleven lookups succeed; the cast requires the layout's root to be a
      // CoordinatorLayout.
      return new WeekScheduleBinding((CoordinatorLayout) rootView, searchBar, backIcon, selectedLabel, searchIcon, filterIcon, tabLayout, amenityContainer, mapView, locationButton, bottomSheet, poiDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
