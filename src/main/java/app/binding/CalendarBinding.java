/*
 * Wraps the views of several layouts in one binding. Each of the four constructors tags the object
 * with a variant number and stores its views in the same shared fields, which are declared as
 * broad types such as View so that different widget classes fit. inflate and bindMeetingDetails
 * build variant 2 from fragment_meeting_details. bind builds variant 1 from fragment_calendar and
 * chains office, which copies those views into the office-tab field names. Both bind methods look
 * up required children in order, track the id being sought, and throw a NullPointerException
 * naming the first absent one; getRoot picks the root by variant.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendar.view.WeekCalendarView;

public final class CalendarBinding implements ViewBinding {
  /**
   * Set by the constructor used: 0 for the WeekCalendarView form, 1 for bind's fragment_calendar
   * form, 2 for fragment_meeting_details and 3 for the form with an EditText. getRoot treats 1
   * specially and returns rootView for every other value.
   */
  public final int variant;

  /**
   * The layout root in variants 0, 2 and 3. In variant 1, bind passes office_header here, so this
   * field holds the header row and getRoot returns bodyGroup instead.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared TextView so it accepts both the Button of variants 0, 2 and 3 and the plain TextView
   * office_light_button of variant 1, since Button is a TextView subclass.
   */
  @NonNull
  public final TextView primaryButton;

  /**
   * Holds a Button in variants 0, 2 and 3 and the office_alert_icon ImageView in variant 1.
   * Callers cast to the class of the variant they hold; in variant 1, office also exposes it as
   * officeAlertLayout.
   */
  @NonNull
  public final View secondaryButton;

  /**
   * Holds the WeekCalendarView in variant 0, the office_location_icon ImageView in variant 1 and a
   * CoordinatorLayout in variants 2 and 3. A cast to WeekCalendarView is valid only for variant 0.
   */
  @NonNull
  public final View calendarView;

  /**
   * CheckBox in variant 0, ImageView in 1, TextView in 2, RelativeLayout in 3.
   */
  @NonNull
  public final View optionOne;

  /**
   * CheckBox in variant 0, the office_booked_desks RecyclerView in 1, TextView in 2 and a plain
   * View in 3. office casts it to RecyclerView as bookedDesks.
   */
  @NonNull
  public final View optionTwo;

  @NonNull
  public final RelativeLayout headerRow;

  @NonNull
  public final LinearLayout bottomRow;

  /**
   * Switch in variant 0, TextView in 1 and 2, RelativeLayout in 3; variant 1 also exposes it as
   * btnThree.
   */
  @NonNull
  public final View switchOne;

  @NonNull
  public final RelativeLayout contentRow;

  @NonNull
  public final RelativeLayout footerRow;

  @NonNull
  public final TextView titleView;

  /**
   * LinearLayout in variant 0, RecyclerView in 1, TextView in 2, EditText in 3.
   */
  @NonNull
  public final View detailsView;

  /**
   * LinearLayout in variant 0, the office_news RecyclerView in 1, TextView in 2, RelativeLayout in
   * 3.
   */
  @NonNull
  public final View actionsRow;

  /**
   * Switch in variant 0, TextView in 1, Button in 2, RelativeLayout in 3.
   */
  @NonNull
  public final View switchTwo;

  /**
   * In variant 1 this is the ScrollView root of fragment_calendar and the view getRoot returns. In
   * the other variants it is a RelativeLayout.
   */
  @NonNull
  public final ViewGroup bodyGroup;

  @NonNull
  public final RecyclerView listView;

  /**
   * RecyclerView in variants 0 and 1, RelativeLayout in 2, TextView in 3.
   */
  @NonNull
  public final View toggleRow;

  /**
   * CoordinatorLayout in variant 1, where office also exposes it as layout; RelativeLayout in the
   * other variants.
   */
  @NonNull
  public final ViewGroup extraGroup;

  /**
   * Variant-1 constructor, used by bind. The ScrollView argument becomes bodyGroup, and four
   * RecyclerView arguments (toggleRow, optionTwo, detailsView, actionsRow) land in fields typed
   * View, which office later casts back. Parameter order differs from the other constructors, so
   * same-typed arguments swapped at a call would compile but wire the wrong views.
   */
  public CalendarBinding(@NonNull ScrollView bodyGroup,
      @NonNull CoordinatorLayout extraGroup, @NonNull RelativeLayout rootView,
      @NonNull TextView titleView, @NonNull RelativeLayout headerRow,
      @NonNull RelativeLayout contentRow, @NonNull TextView primaryButton,
      @NonNull ImageView secondaryButton, @NonNull ImageView calendarView,
      @NonNull ImageView optionOne, @NonNull LinearLayout bottomRow,
      @NonNull RelativeLayout footerRow, @NonNull RecyclerView listView,
      @NonNull RecyclerView toggleRow, @NonNull RecyclerView optionTwo,
      @NonNull RecyclerView detailsView, @NonNull RecyclerView actionsRow,
      @NonNull TextView switchOne, @NonNull TextView switchTwo) {
    this.variant = 1;
    this.bodyGroup = bodyGroup;
    this.extraGroup = extraGroup;
    this.rootView = rootView;
    this.titleView = titleView;
    this.headerRow = headerRow;
    this.contentRow = contentRow;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.calendarView = calendarView;
    this.optionOne = optionOne;
    this.bottomRow = bottomRow;
    this.footerRow = footerRow;
    this.listView = listView;
    this.toggleRow = toggleRow;
    this.optionTwo = optionTwo;
    this.detailsView = detailsView;
    this.actionsRow = actionsRow;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
  }

  /**
   * Variant-2 constructor, used by bindMeetingDetails with arguments in that method's lookup
   * order. Many parameters share the types RelativeLayout or TextView, so the compiler cannot
   * catch a misordered argument.
   */
  public CalendarBinding(RelativeLayout rootView, Button primaryButton, RelativeLayout headerRow,
      TextView titleView, CoordinatorLayout calendarView, Button secondaryButton, RelativeLayout contentRow,
      RelativeLayout footerRow, TextView optionOne, RelativeLayout bodyGroup, TextView optionTwo,
      TextView detailsView, TextView actionsRow, RelativeLayout extraGroup, TextView switchOne,
      Button switchTwo, RelativeLayout toggleRow, RecyclerView listView, LinearLayout bottomRow) {
    this.variant = 2;
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.headerRow = headerRow;
    this.titleView = titleView;
    this.calendarView = calendarView;
    this.secondaryButton = secondaryButton;
    this.contentRow = contentRow;
    this.footerRow = footerRow;
    this.optionOne = optionOne;
    this.bodyGroup = bodyGroup;
    this.optionTwo = optionTwo;
    this.detailsView = detailsView;
    this.extraGroup = extraGroup;
    this.actionsRow = actionsRow;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.toggleRow = toggleRow;
    this.listView = listView;
    this.bottomRow = bottomRow;
  }

  /**
   * Variant-3 constructor. The CoordinatorLayout goes into calendarView, the EditText into
   * detailsView and the plain View into optionTwo; getRoot returns rootView for it.
   */
  public CalendarBinding(RelativeLayout rootView, RelativeLayout headerRow, RelativeLayout contentRow,
      Button primaryButton, RelativeLayout footerRow, RelativeLayout bodyGroup, RelativeLayout extraGroup,
      CoordinatorLayout calendarView, RelativeLayout optionOne, View optionTwo, EditText detailsView,
      RelativeLayout actionsRow, RelativeLayout switchOne, RecyclerView listView, LinearLayout bottomRow,
      Button secondaryButton, RelativeLayout switchTwo, TextView titleView, TextView toggleRow) {
    this.variant = 3;
    this.rootView = rootView;
    this.headerRow = headerRow;
    this.contentRow = contentRow;
    this.primaryButton = primaryButton;
    this.footerRow = footerRow;
    this.bodyGroup = bodyGroup;
    this.extraGroup = extraGroup;
    this.calendarView = calendarView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.detailsView = detailsView;
    this.actionsRow = actionsRow;
    this.switchOne = switchOne;
    this.listView = listView;
    this.bottomRow = bottomRow;
    this.secondaryButton = secondaryButton;
    this.switchTwo = switchTwo;
    this.titleView = titleView;
    this.toggleRow = toggleRow;
  }

  /**
   * Variant-0 constructor, built around a WeekCalendarView, two CheckBoxes and two Switches;
   * getRoot returns rootView for it.
   */
  public CalendarBinding(@NonNull RelativeLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull WeekCalendarView calendarView,
      @NonNull CheckBox optionOne, @NonNull CheckBox optionTwo,
      @NonNull RelativeLayout headerRow, @NonNull LinearLayout bottomRow,
      @NonNull Switch switchOne, @NonNull RelativeLayout contentRow, @NonNull RelativeLayout footerRow,
      @NonNull TextView titleView, @NonNull LinearLayout detailsView,
      @NonNull LinearLayout actionsRow, @NonNull Switch switchTwo,
      @NonNull RelativeLayout bodyGroup, @NonNull RecyclerView listView,
      @NonNull RecyclerView toggleRow, @NonNull RelativeLayout extraGroup) {
    this.variant = 0;
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.calendarView = calendarView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.headerRow = headerRow;
    this.bottomRow = bottomRow;
    this.switchOne = switchOne;
    this.contentRow = contentRow;
    this.footerRow = footerRow;
    this.titleView = titleView;
    this.detailsView = detailsView;
    this.actionsRow = actionsRow;
    this.switchTwo = switchTwo;
    this.bodyGroup = bodyGroup;
    this.listView = listView;
    this.toggleRow = toggleRow;
    this.extraGroup = extraGroup;
  }

  @NonNull
  @Override
  public final View getRoot() {
    // Every variant except 1 returns rootView. Variant 1 returns bodyGroup because its rootView
    // holds the header row. The ScrollView cast matches the variant-1 constructor's parameter
    // type, so it holds for objects built there.
    switch(variant) {
      case 0:
        return rootView;
      case 1:
        return (ScrollView) bodyGroup;
      case 2:
        return rootView;
      default:
        return rootView;
    }
  }

  // The office tab (res/layout/fragment_calendar.xml) names its views as below; bind(View) sets
  // them, the other variants leave them null.
  public android.view.View layout;
  /**
   * Set by office in variant 1: btnOne is office_settings_button, btnTwo office_light_button,
   * btnThree office_temperature_button, btnFour office_desks_all and btnFive office_meetings_all,
   * all stored as View.
   */
  public android.view.View btnOne;
  public android.view.View btnTwo;
  public android.view.View btnThree;
  public android.view.View btnFour;
  public android.view.View btnFive;
  /**
   * userNameView and locationLabel, like onGoing, alertsRecyclerView and btnFive, come from
   * lookups in bind that have no constructor field. These names are the only way to reach those
   * views.
   */
  public TextView userNameView;
  public TextView locationLabel;
  public android.view.View locationRow;
  /**
   * mainActions, bookedDesks, bookedEvents and newsList are the same RecyclerView objects as
   * toggleRow, optionTwo, detailsView and actionsRow, so a change made through either name affects
   * one list.
   */
  public RecyclerView mainActions;
  public RecyclerView bookedDesks;
  public RecyclerView bookedEvents;
  public RecyclerView newsList;
  public RecyclerView onGoing;
  /**
   * The same object as secondaryButton, which is the office_alert_icon ImageView in variant 1.
   */
  public android.view.View officeAlertLayout;
  public RecyclerView alertsRecyclerView;

  /** Fills the office tab's names from the views of the variant built from fragment_calendar. */
  private CalendarBinding office(TextView userNameView, TextView locationLabel, TextView meetingsAll,
      RecyclerView alerts, RecyclerView ongoing) {
    this.layout = extraGroup;
    this.btnOne = optionOne;
    this.btnTwo = primaryButton;
    this.btnThree = switchOne;
    this.btnFour = switchTwo;
    this.btnFive = meetingsAll;
    this.userNameView = userNameView;
    this.locationLabel = locationLabel;
    this.locationRow = contentRow;
    this.mainActions = (RecyclerView) toggleRow;
    this.bookedDesks = (RecyclerView) optionTwo;
    this.bookedEvents = (RecyclerView) detailsView;
    this.newsList = (RecyclerView) actionsRow;
    this.onGoing = ongoing;
    this.officeAlertLayout = secondaryButton;
    this.alertsRecyclerView = alerts;
    return this;
  }

  // --- inflate/bind (res/layout/fragment_meeting_details.xml)
  /** Binds res/layout/fragment_meeting_details.xml. */
  public static CalendarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, then adds the root itself when asked. A non-null parent still
    // supplies layout params; parent must not be null when attachToParent is true, since addView
    // is then called on it.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.fragment_meeting_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindMeetingDetails(root);
  }

  /**
   * Requires eighteen children of fragment_meeting_details, looked up in a fixed order inside the
   * labelled block. The first null lookup leaves the block and reaches the throw.
   */
  public static CalendarBinding bindMeetingDetails(View rootView) {
    // id always holds the id of the lookup in progress, so the exception names exactly the missing
    // view. For example, if details_time is absent, the first nine lookups succeed, id is
    // details_time when its lookup returns null, and that resource name goes into the message.
    int id;
    // break missingId skips the return at the end of the block. Leaving the block any other way is
    // impossible, so the code after it runs only when a view is absent.
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.details_join_button;
      // findChildViewById returns null when no child has the id. The result is cast to the
      // declared type, so a view of another class under this id throws ClassCastException instead
      // of the missing-view exception.
      android.widget.Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_header;
      android.widget.RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_title;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_coordinator;
      androidx.coordinatorlayout.widget.CoordinatorLayout calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_cancel_button;
      android.widget.Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_content_row;
      android.widget.RelativeLayout contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_location_row;
      android.widget.RelativeLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_location_icon;
      android.widget.TextView optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_body;
      android.widget.RelativeLayout bodyGroup = ViewBindings.findChildViewById(rootView, id);
      if (bodyGroup == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_time;
      android.widget.TextView optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_description;
      android.widget.TextView detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_organizer;
      android.widget.TextView actionsRow = ViewBindings.findChildViewById(rootView, id);
      if (actionsRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_extra;
      android.widget.RelativeLayout extraGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraGroup == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_add_guests;
      android.widget.TextView switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_edit_button;
      android.widget.Button switchTwo = ViewBindings.findChildViewById(rootView, id);
      if (switchTwo == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_guests_row;
      android.widget.RelativeLayout toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_guest_list;
      androidx.recyclerview.widget.RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.details_bottom;
      android.widget.LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }
      // The root must be a RelativeLayout or this cast throws ClassCastException. The arguments
      // follow the variant-2 constructor's order, which here matches the lookup order.
      return new CalendarBinding((RelativeLayout) rootView, primaryButton, headerRow, titleView, calendarView, secondaryButton, contentRow, footerRow, optionOne, bodyGroup, optionTwo, detailsView, actionsRow, extraGroup, switchOne, switchTwo, toggleRow, listView, bottomRow);
    }
    // getResourceName turns the id into a package:type/name string for the message. If those
    // resources do not know the id, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_meeting_details.xml)

  // --- inflate/bind (res/layout/fragment_calendar.xml)
  /** Binds res/layout/fragment_calendar.xml. */
  public static CalendarBinding bind(View rootView) {
    // Same lookup pattern for fragment_calendar, with twenty-two required children. Seventeen go
    // to the variant-1 constructor; the other five (userNameView, locationLabel, alerts,
    // meetingsAll, ongoing) go only to office.
    int id;
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.office_coordinator;
      androidx.coordinatorlayout.widget.CoordinatorLayout extraGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraGroup == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_header;
      android.widget.RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_title;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_user_name;
      android.widget.TextView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_location_row;
      android.widget.RelativeLayout contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_location_label;
      android.widget.TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_alert_icon;
      android.widget.ImageView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_alerts;
      androidx.recyclerview.widget.RecyclerView alerts = ViewBindings.findChildViewById(rootView, id);
      if (alerts == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_location_icon;
      android.widget.ImageView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_settings_button;
      android.widget.ImageView optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_light_button;
      android.widget.TextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_temperature_button;
      android.widget.TextView switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_desks_all;
      android.widget.TextView switchTwo = ViewBindings.findChildViewById(rootView, id);
      if (switchTwo == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_desks_row;
      android.widget.LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_meetings_row;
      android.widget.RelativeLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_meetings_all;
      android.widget.TextView meetingsAll = ViewBindings.findChildViewById(rootView, id);
      if (meetingsAll == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_list;
      androidx.recyclerview.widget.RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_main_actions;
      androidx.recyclerview.widget.RecyclerView toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_booked_desks;
      androidx.recyclerview.widget.RecyclerView optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_booked_events;
      androidx.recyclerview.widget.RecyclerView detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_news;
      androidx.recyclerview.widget.RecyclerView actionsRow = ViewBindings.findChildViewById(rootView, id);
      if (actionsRow == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.office_ongoing;
      androidx.recyclerview.widget.RecyclerView ongoing = ViewBindings.findChildViewById(rootView, id);
      if (ongoing == null) {
        break missingId;
      }
      // headerRow is passed twice, as the rootView and headerRow arguments, so both fields point
      // at office_header. The root, which must be a ScrollView for the cast, goes to bodyGroup.
      // office runs before the object is returned, so objects returned here always have the
      // office-tab fields set.
      return new CalendarBinding((ScrollView) rootView, extraGroup, headerRow, titleView, headerRow, contentRow, primaryButton, secondaryButton, calendarView, optionOne, bottomRow, footerRow, listView, toggleRow, optionTwo, detailsView, actionsRow, switchOne, switchTwo).office(userNameView, locationLabel, meetingsAll, alerts, ongoing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_calendar.xml)
}
