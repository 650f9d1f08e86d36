/*
 * Binds the meeting room booking screen: inflate builds fragment_book_meeting_room and passes the
 * root to bind, which looks up twenty required views under a ScrollView root and keeps them in
 * final fields. The scrollView field and getRoot give the same ScrollView, because the root is
 * taken from the argument rather than looked up by id. The views cover site and building text, a
 * week calendar, start and end time rows, the capacity views, and lists for floors and equipment
 * with their companion layouts. Any missing view stops binding with a NullPointerException naming
 * it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.R;

/**
 * Book a meeting room: place, day, time and capacity. (res/layout/fragment_book_meeting_room.xml)
 */
public final class FragmentBookMeetingRoomBinding implements ViewBinding {
  /**
   * The same object as scrollView; getRoot returns it through the ViewBinding interface with its
   * ScrollView type kept.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Set from rootView in the constructor rather than found by id, so it refers to the root
   * ScrollView itself; bind has no child lookup for it.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView buildingName;

  @NonNull
  public final Button locationButton;

  @NonNull
  public final LinearLayout dateSelectorCard;

  /**
   * Typed as WeekCalendarView from the imported calendar library; bind only requires it to be
   * present under the root and does no setup on it.
   */
  @NonNull
  public final WeekCalendarView calendarView;

  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final LinearLayout endTimeLayout;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView capacityOne;

  @NonNull
  public final LinearLayout decreaseLayout;

  @NonNull
  public final TextView capacityValue;

  @NonNull
  public final TextView capacityUnit;

  @NonNull
  public final LinearLayout increaseLayout;

  @NonNull
  public final TextView capacityFifteen;

  @NonNull
  public final RecyclerView floorsRecyclerView;

  @NonNull
  public final LinearLayout noFloorsLayout;

  @NonNull
  public final RecyclerView equipmentRecyclerView;

  @NonNull
  public final LinearLayout equipmentEmptyLayout;

  @NonNull
  public final LinearLayout submitLayout;

  /**
   * Private; the only caller is bind, which passes rootView once, and the constructor stores that
   * one reference in both rootView and scrollView.
   */
  private FragmentBookMeetingRoomBinding(@NonNull ScrollView rootView, @NonNull TextView siteName, @NonNull TextView buildingName, @NonNull Button locationButton, @NonNull LinearLayout dateSelectorCard, @NonNull WeekCalendarView calendarView, @NonNull LinearLayout startTimeLayout, @NonNull TextView startTime, @NonNull LinearLayout endTimeLayout, @NonNull TextView endTime, @NonNull TextView capacityOne, @NonNull LinearLayout decreaseLayout, @NonNull TextView capacityValue, @NonNull TextView capacityUnit, @NonNull LinearLayout increaseLayout, @NonNull TextView capacityFifteen, @NonNull RecyclerView floorsRecyclerView, @NonNull LinearLayout noFloorsLayout, @NonNull RecyclerView equipmentRecyclerView, @NonNull LinearLayout equipmentEmptyLayout, @NonNull LinearLayout submitLayout) {
    this.rootView = rootView;
    this.scrollView = rootView;
    this.siteName = siteName;
    this.buildingName = buildingName;
    this.locationButton = locationButton;
    this.dateSelectorCard = dateSelectorCard;
    this.calendarView = calendarView;
    this.startTimeLayout = startTimeLayout;
    this.startTime = startTime;
    this.endTimeLayout = endTimeLayout;
    this.endTime = endTime;
    this.capacityOne = capacityOne;
    this.decreaseLayout = decreaseLayout;
    this.capacityValue = capacityValue;
    this.capacityUnit = capacityUnit;
    this.increaseLayout = increaseLayout;
    this.capacityFifteen = capacityFifteen;
    this.floorsRecyclerView = floorsRecyclerView;
    this.noFloorsLayout = noFloorsLayout;
    this.equipmentRecyclerView = equipmentRecyclerView;
    this.equipmentEmptyLayout = equipmentEmptyLayout;
    this.submitLayout = submitLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent is passed to the inflater only so it can build matching layout params, with attach
   * set to false so the layout's root comes back. When attachToParent is true, the root is added
   * by hand, so a null parent is not allowed then.
   */
  @NonNull
  public static FragmentBookMeetingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_book_meeting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookMeetingRoomBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Each id is stored before its lookup, so after a break id names the first absent view. For
    // example, if the first fifteen ids resolve but floors_recycler_view does not, id ends as
    // floors_recycler_view and the four views after it are never searched.
    missingId: {
      id = R.id.site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.building_name;
      TextView buildingName = ViewBindings.findChildViewById(rootView, id);
      if (buildingName == null) {
        break missingId;
      }

      id = R.id.location_button;
      Button locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.date_selector_card;
      LinearLayout dateSelectorCard = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectorCard == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // The generic lookup takes its type from the variable, so a view with this id of another
      // class fails with ClassCastException at this assignment rather than with the missing-view
      // message.
      WeekCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.start_time_layout;
      LinearLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      // start_time and start_time_layout are each searched from rootView, so binding succeeds
      // whether or not the text sits directly inside its layout.
      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.end_time_layout;
      LinearLayout endTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.capacity_one;
      TextView capacityOne = ViewBindings.findChildViewById(rootView, id);
      if (capacityOne == null) {
        break missingId;
      }

      id = R.id.decrease_layout;
      LinearLayout decreaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (decreaseLayout == null) {
        break missingId;
      }

      id = R.id.capacity_value;
      TextView capacityValue = ViewBindings.findChildViewById(rootView, id);
      if (capacityValue == null) {
        break missingId;
      }

      id = R.id.capacity_unit;
      TextView capacityUnit = ViewBindings.findChildViewById(rootView, id);
      if (capacityUnit == null) {
        break missingId;
      }

      id = R.id.increase_layout;
      LinearLayout increaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (increaseLayout == null) {
        break missingId;
      }

      id = R.id.capacity_fifteen;
      TextView capacityFifteen = ViewBindings.findChildViewById(rootView, id);
      if (capacityFifteen == null) {
        break missingId;
      }

      id = R.id.floors_recycler_view;
      RecyclerView floorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (floorsRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_floors_layout;
      LinearLayout noFloorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFloorsLayout == null) {
        break missingId;
      }

      id = R.id.equipment_recycler_view;
      RecyclerView equipmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (equipmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.equipment_empty_layout;
      LinearLayout equipmentEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (equipmentEmptyLayout == null) {
        break missingId;
      }

      id = R.id.submit_layout;
      LinearLayout submitLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitLayout == null) {
        break missingId;
      }

      // The root must be a ScrollView; this one reference becomes both rootView and scrollView.
      return new FragmentBookMeetingRoomBinding((ScrollView) rootView, siteName, buildingName, locationButton, dateSelectorCard, calendarView, startTimeLayout, startTime, endTimeLayout, endTime, capacityOne, decreaseLayout, capacityValue, capacityUnit, increaseLayout, capacityFifteen, floorsRecyclerView, noFloorsLayout, equipmentRecyclerView, equipmentEmptyLayout, submitLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
