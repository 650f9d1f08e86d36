/*
 * Binds the meeting edit screen: inflate builds fragment_edit_meeting_room, and bind resolves nine
 * required children, each under an edit_meeting_ id, into fields whose names differ from those
 * ids. The root is a CoordinatorLayout, reached through getRoot and also through the
 * coordinatorLayout field. A missing child ends bind with a NullPointerException naming the first
 * absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Edit a meeting before booking or a booked one: the name field (with its edit/clear end icon), its date and
 * time, the room (with remove), change of date and time, the guests, save and delete. (res/layout/fragment_edit_meeting_room.xml)
 */
public final class FragmentEditMeetingRoomBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Assigned from rootView in the constructor, so it is the root itself rather than a child found
   * by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound from edit_meeting_name.
   */
  @NonNull
  public final EditText detailsView;

  /** The meeting's date and time. */
  @NonNull
  public final TextView titleView;

  /** The room's name. */
  @NonNull
  public final TextView toggleRow;

  /** Removes the room. */
  @NonNull
  public final View actionsRow;

  /** Change of date and time. */
  @NonNull
  public final View bottomRow;

  /**
   * Bound from edit_meeting_add_guests.
   */
  @NonNull
  public final Button guestsButton;

  /**
   * Bound from edit_meeting_guests.
   */
  @NonNull
  public final RecyclerView listView;

  /** Save (patch) or book. */
  @NonNull
  public final Button primaryButton;

  /** Delete the booking. */
  @NonNull
  public final Button secondaryButton;

  /**
   * There is no separate coordinatorLayout parameter; that field reuses rootView.
   */
  private FragmentEditMeetingRoomBinding(@NonNull CoordinatorLayout rootView, @NonNull EditText detailsView,
      @NonNull TextView titleView, @NonNull TextView toggleRow, @NonNull View actionsRow, @NonNull View bottomRow,
      @NonNull Button guestsButton, @NonNull RecyclerView listView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.coordinatorLayout = rootView;
    this.detailsView = detailsView;
    this.titleView = titleView;
    this.toggleRow = toggleRow;
    this.actionsRow = actionsRow;
    this.bottomRow = bottomRow;
    this.guestsButton = guestsButton;
    this.listView = listView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMeetingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with parent only for layout params and without attaching, so the layout's root is
    // returned; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_edit_meeting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMeetingRoomBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the absent view. For example,
    // if edit_meeting_name and edit_meeting_time are found but edit_meeting_room is not, the
    // message names edit_meeting_room and the six later ids go unsearched.
    missingId: {
      id = R.id.edit_meeting_name;
      EditText detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.edit_meeting_time;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.edit_meeting_room;
      TextView toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }
      id = R.id.edit_meeting_remove_room;
      // actionsRow and bottomRow are looked up as plain View, so a view of any class with these
      // ids satisfies bind.
      View actionsRow = ViewBindings.findChildViewById(rootView, id);
      if (actionsRow == null) {
        break missingId;
      }
      id = R.id.edit_meeting_change_time;
      View bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }
      id = R.id.edit_meeting_add_guests;
      Button guestsButton = ViewBindings.findChildViewById(rootView, id);
      if (guestsButton == null) {
        break missingId;
      }
      id = R.id.edit_meeting_guests;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      id = R.id.edit_meeting_save;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.edit_meeting_delete;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; this cast throws ClassCastException for any other
      // root type.
      return new FragmentEditMeetingRoomBinding((CoordinatorLayout) rootView, detailsView, titleView, toggleRow,
          actionsRow, bottomRow, guestsButton, listView, primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
