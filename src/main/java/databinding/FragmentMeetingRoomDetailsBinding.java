/*
 * Binds a layout whose root is a CoordinatorLayout and exposes three TextViews, two Buttons and a
 * RecyclerView found beneath it. bind checks the six ids in order and throws on the first one
 * missing. inflate creates the tree and then calls bind, so both entry points end in the same
 * private constructor. The root can be reached through getRoot and through the coordinatorLayout
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * A meeting room to book: name, date, time, guests and the book button. (res/layout/fragment_meeting_room_details.xml)
 */
public final class FragmentMeetingRoomDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView, set from the constructor's root parameter rather than by a
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final Button guestsButton;

  @NonNull
  public final RecyclerView guestList;

  @NonNull
  public final Button actionButton;

  /**
   * The root argument is stored twice, as rootView and as coordinatorLayout; the six children
   * arrive already checked by bind.
   */
  private FragmentMeetingRoomDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView nameText, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull Button guestsButton, @NonNull RecyclerView guestList, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.coordinatorLayout = rootView;
    this.nameText = nameText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.guestsButton = guestsButton;
    this.guestList = guestList;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingRoomDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params here; the root is added to it afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_meeting_room_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingRoomDetailsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The lookups run in the order name_text, date_text, time_text, guests_button, guest_list,
    // action_button. The exception names the first of these that is absent, even if later ones are
    // missing too.
    missingId: {
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.guests_button;
      Button guestsButton = ViewBindings.findChildViewById(rootView, id);
      if (guestsButton == null) {
        break missingId;
      }

      id = R.id.guest_list;
      RecyclerView guestList = ViewBindings.findChildViewById(rootView, id);
      if (guestList == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The bound root has to be a CoordinatorLayout for this cast to succeed, which matches the
      // type of both rootView and coordinatorLayout.
      return new FragmentMeetingRoomDetailsBinding((CoordinatorLayout) rootView, nameText, dateText, timeText, guestsButton, guestList, actionButton);
    }
    // Reached only through a break; id holds the failed id, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
