/*
 * Resolves the filter-screen layout into typed fields for three filter groups, a facilities list
 * and an apply button. inflate builds the layout without attaching it, adds it to the parent on
 * request and hands the root to bind. bind checks each required view in layout order. For the
 * three included empty-state blocks, it also builds a nested NoFiltersBinding on the found view.
 * The first missing id ends the lookup with an exception naming it, and the private constructor
 * only stores the results, so bind is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * The map filters screen. (res/layout/fragment_filter_map.xml)
 */
public final class FragmentFilterMapBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout meetingRoomOptionsLayout;

  @NonNull
  public final TextView meetingRoomOptionText;

  @NonNull
  public final SwitchCompat mrAdvancedFilterSwitch;

  @NonNull
  public final RecyclerView mrAdvancedFilterList;

  /**
   * A nested binding over an included sub-layout. Its root is the view found under
   * R.id.mr_no_filters, and NoFiltersBinding.bind resolves that sub-layout's own children.
   */
  @NonNull
  public final NoFiltersBinding mrNoFilters;

  @NonNull
  public final LinearLayout deskOptionsLayout;

  @NonNull
  public final TextView deskOptionText;

  @NonNull
  public final SwitchCompat deskAdvancedFilterSwitch;

  @NonNull
  public final RecyclerView deskAdvancedFilterList;

  @NonNull
  public final NoFiltersBinding deskNoFilters;

  @NonNull
  public final LinearLayout neighbourhoodLayout;

  @NonNull
  public final SwitchCompat neighbourhoodFilterSwitch;

  @NonNull
  public final RecyclerView neighbourhoodFilterList;

  @NonNull
  public final RecyclerView facilitiesList;

  @NonNull
  public final NoFiltersBinding facilitiesNoFilters;

  @NonNull
  public final Button applyButton;

  private FragmentFilterMapBinding(@NonNull ScrollView rootView, @NonNull LinearLayout meetingRoomOptionsLayout, @NonNull TextView meetingRoomOptionText, @NonNull SwitchCompat mrAdvancedFilterSwitch, @NonNull RecyclerView mrAdvancedFilterList, @NonNull NoFiltersBinding mrNoFilters, @NonNull LinearLayout deskOptionsLayout, @NonNull TextView deskOptionText, @NonNull SwitchCompat deskAdvancedFilterSwitch, @NonNull RecyclerView deskAdvancedFilterList, @NonNull NoFiltersBinding deskNoFilters, @NonNull LinearLayout neighbourhoodLayout, @NonNull SwitchCompat neighbourhoodFilterSwitch, @NonNull RecyclerView neighbourhoodFilterList, @NonNull RecyclerView facilitiesList, @NonNull NoFiltersBinding facilitiesNoFilters, @NonNull Button applyButton) {
    this.rootView = rootView;
    this.meetingRoomOptionsLayout = meetingRoomOptionsLayout;
    this.meetingRoomOptionText = meetingRoomOptionText;
    this.mrAdvancedFilterSwitch = mrAdvancedFilterSwitch;
    this.mrAdvancedFilterList = mrAdvancedFilterList;
    this.mrNoFilters = mrNoFilters;
    this.deskOptionsLayout = deskOptionsLayout;
    this.deskOptionText = deskOptionText;
    this.deskAdvancedFilterSwitch = deskAdvancedFilterSwitch;
    this.deskAdvancedFilterList = deskAdvancedFilterList;
    this.deskNoFilters = deskNoFilters;
    this.neighbourhoodLayout = neighbourhoodLayout;
    this.neighbourhoodFilterSwitch = neighbourhoodFilterSwitch;
    this.neighbourhoodFilterList = neighbourhoodFilterList;
    this.facilitiesList = facilitiesList;
    this.facilitiesNoFilters = facilitiesNoFilters;
    this.applyButton = applyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root's layout params from
    // the parent. Attaching is left to the addView below.
    View root = inflater.inflate(R.layout.fragment_filter_map, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on any already-inflated root of this layout, not only one produced by inflate. It
   * either returns a binding with all sixteen views or throws; it never returns a partial result.
   */
  @NonNull
  public static FragmentFilterMapBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The first missing view, in the order checked below, decides which id is reported. Views
    // found before it are dropped.
    missingId: {
      id = R.id.meeting_room_options_layout;
      LinearLayout meetingRoomOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingRoomOptionsLayout == null) {
        break missingId;
      }

      id = R.id.meeting_room_option_text;
      TextView meetingRoomOptionText = ViewBindings.findChildViewById(rootView, id);
      if (meetingRoomOptionText == null) {
        break missingId;
      }

      id = R.id.mr_advanced_filter_switch;
      SwitchCompat mrAdvancedFilterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mrAdvancedFilterSwitch == null) {
        break missingId;
      }

      id = R.id.mr_advanced_filter_list;
      RecyclerView mrAdvancedFilterList = ViewBindings.findChildViewById(rootView, id);
      if (mrAdvancedFilterList == null) {
        break missingId;
      }

      id = R.id.mr_no_filters;
      // An included layout is first found as a plain View, since only its id is known here, and is
      // then wrapped in its own binding.
      View mrNoFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (mrNoFiltersView == null) {
        break missingId;
      }
      // NoFiltersBinding.bind runs only after the null check above, so this method never passes it
      // null.
      NoFiltersBinding mrNoFilters = NoFiltersBinding.bind(mrNoFiltersView);

      id = R.id.desk_options_layout;
      LinearLayout deskOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (deskOptionsLayout == null) {
        break missingId;
      }

      id = R.id.desk_option_text;
      TextView deskOptionText = ViewBindings.findChildViewById(rootView, id);
      if (deskOptionText == null) {
        break missingId;
      }

      id = R.id.desk_advanced_filter_switch;
      SwitchCompat deskAdvancedFilterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deskAdvancedFilterSwitch == null) {
        break missingId;
      }

      id = R.id.desk_advanced_filter_list;
      RecyclerView deskAdvancedFilterList = ViewBindings.findChildViewById(rootView, id);
      if (deskAdvancedFilterList == null) {
        break missingId;
      }

      id = R.id.desk_no_filters;
      View deskNoFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (deskNoFiltersView == null) {
        break missingId;
      }
      // Same two steps as for mrNoFilters: find the included root, then bind it.
      NoFiltersBinding deskNoFilters = NoFiltersBinding.bind(deskNoFiltersView);

      id = R.id.neighbourhood_layout;
      LinearLayout neighbourhoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (neighbourhoodLayout == null) {
        break missingId;
      }

      id = R.id.neighbourhood_filter_switch;
      SwitchCompat neighbourhoodFilterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (neighbourhoodFilterSwitch == null) {
        break missingId;
      }

      id = R.id.neighbourhood_filter_list;
      RecyclerView neighbourhoodFilterList = ViewBindings.findChildViewById(rootView, id);
      if (neighbourhoodFilterList == null) {
        break missingId;
      }

      id = R.id.facilities_list;
      RecyclerView facilitiesList = ViewBindings.findChildViewById(rootView, id);
      if (facilitiesList == null) {
        break missingId;
      }

      id = R.id.facilities_no_filters;
      View facilitiesNoFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (facilitiesNoFiltersView == null) {
        break missingId;
      }
      // Same two steps again for the facilities group's empty state.
      NoFiltersBinding facilitiesNoFilters = NoFiltersBinding.bind(facilitiesNoFiltersView);

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast requires the layout's root to be a
      // ScrollView, or ClassCastException is thrown.
      return new FragmentFilterMapBinding((ScrollView) rootView, meetingRoomOptionsLayout, meetingRoomOptionText, mrAdvancedFilterSwitch, mrAdvancedFilterList, mrNoFilters, deskOptionsLayout, deskOptionText, deskAdvancedFilterSwitch, deskAdvancedFilterList, deskNoFilters, neighbourhoodLayout, neighbourhoodFilterSwitch, neighbourhoodFilterList, facilitiesList, facilitiesNoFilters, applyButton);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. For
    // example, a missing apply_button is reported by that name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
