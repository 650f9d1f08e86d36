/*
 * Binds a LinearLayout-rooted layout and holds its name, type and location TextViews, a MapView,
 * and fifteen more controls. bind checks only four ids (name, type, location and map) and passes
 * the found views to the private constructor. The constructor fills the other fifteen fields
 * itself with findViewById on the root, so bind's missing-view check covers only those four.
 * inflate creates the tree and calls bind, so both entry points reach the same constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * One point of interest: name, type, building and its floor plan. (res/layout/fragment_poi_details.xml)
 */
public final class FragmentPoiDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView locationText;

  /**
   * Found in bind like the text views; findChildViewById is generic, so the result is cast to this
   * MapView type on assignment.
   */
  @NonNull
  public final MapView mapView;

  /** The actions (PoiDetailsClickListener): directions, book for today, schedule, favourite, light, temperature. */
  @NonNull
  public final Button directionsButton;

  @NonNull
  public final Button bookButton;

  @NonNull
  public final Button scheduleButton;

  @NonNull
  public final ImageView favouriteButton;

  @NonNull
  public final ImageView buttonLightControl;

  @NonNull
  public final ImageView buttonTempControl;

  /** The light and temperature labels, and the meeting room's control (PoiDetailsResultHandler). */
  @NonNull
  public final TextView textLightControl;

  @NonNull
  public final TextView textTempControl;

  @NonNull
  public final ImageView meetingRoomIcon;

  @NonNull
  public final TextView meetingRoomText;

  /** Availability now (or a meeting room's free time), a desk booked today, the free-now notice. */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView deskBookingStatus;

  @NonNull
  public final TextView noticeView;

  /** A meeting room's events today and their loader. */
  @NonNull
  public final RecyclerView eventsList;

  @NonNull
  public final ProgressBar eventsLoader;

  /**
   * The four parameters come from bind's checked lookups; the other views are searched from the
   * root here, in the tree as it stands when the binding is built.
   */
  private FragmentPoiDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull TextView typeText, @NonNull TextView locationText, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.typeText = typeText;
    this.locationText = locationText;
    this.mapView = mapView;
    // findViewById searches the root and every descendant, and its result is stored exactly as
    // returned; these fifteen ids take no part in the missing-view exception.
    this.directionsButton = rootView.findViewById(R.id.poi_directions_button);
    this.bookButton = rootView.findViewById(R.id.poi_book_button);
    this.scheduleButton = rootView.findViewById(R.id.poi_schedule_button);
    this.favouriteButton = rootView.findViewById(R.id.poi_favourite_button);
    this.buttonLightControl = rootView.findViewById(R.id.poi_light_button);
    this.buttonTempControl = rootView.findViewById(R.id.poi_temperature_button);
    this.textLightControl = rootView.findViewById(R.id.poi_light_text);
    this.textTempControl = rootView.findViewById(R.id.poi_temperature_text);
    this.meetingRoomIcon = rootView.findViewById(R.id.poi_meeting_room_icon);
    this.meetingRoomText = rootView.findViewById(R.id.poi_meeting_room_text);
    this.statusText = rootView.findViewById(R.id.poi_status_text);
    this.deskBookingStatus = rootView.findViewById(R.id.poi_desk_booking_status);
    this.noticeView = rootView.findViewById(R.id.poi_notice_view);
    this.eventsList = rootView.findViewById(R.id.poi_events_list);
    this.eventsLoader = rootView.findViewById(R.id.poi_events_loader);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies the root's layout params, while attaching is done separately below, only
    // when the caller asks.
    View root = inflater.inflate(R.layout.fragment_poi_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiDetailsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The lookup order is poi_name_text, poi_type_text, poi_location_text, poi_map_view. If
    // poi_type_text is missing, for example, id keeps that value and the map is never searched.
    missingId: {
      id = R.id.poi_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.poi_type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.poi_location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.poi_map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the constructor then searches it
      // for the remaining ids.
      return new FragmentPoiDetailsBinding((LinearLayout) rootView, nameText, typeText, locationText, mapView);
    }
    // Turns the failed id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
