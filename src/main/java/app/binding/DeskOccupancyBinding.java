/*
 * One binding type for two layouts, each filled by its own constructor. The public constructor
 * takes the meeting-room views. The private one, reached only through inflate and bind, takes the
 * desk views. inflate always builds the desk layout, attaches it if asked, and passes its root to
 * bind. bind finds each desk view by id and throws at the first one missing, so a returned binding
 * has every desk field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * Serves two layouts: a meeting room's occupancy (res/layout/desk_occupancy.xml, bound by the
 * caller through the constructor) and a desk's (res/layout/fragment_desk_occupancy.xml, through
 * inflate). The views of the other layout are null.
 */
public final class DeskOccupancyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  // desk_occupancy
  public final Button bookButton;
  public final CoordinatorLayout mainContent;
  public final Button guestsButton;
  public final RecyclerView durationList;
  public final RecyclerView guestList;
  public final TextView roomNameText;

  // fragment_desk_occupancy
  public final View titleView;
  public final TextView dateView;
  /**
   * locationView, mapView, actionButton and closeButton are stored as plain View, although bind
   * finds them as TextView, MapView, Button and ImageButton. Callers must cast them to use
   * type-specific methods.
   */
  public final View locationView;
  public final View mapView;
  public final View actionButton;
  public final View closeButton;
  public final ProgressBar progressBar;

  /**
   * Nothing is looked up or checked here: the caller passes views it has already found.
   */
  public DeskOccupancyBinding(@NonNull RelativeLayout rootView, @NonNull Button bookButton,
      @NonNull CoordinatorLayout mainContent, @NonNull Button guestsButton,
      @NonNull RecyclerView durationList, @NonNull RecyclerView guestList,
      @NonNull TextView roomNameText) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.mainContent = mainContent;
    this.guestsButton = guestsButton;
    this.durationList = durationList;
    this.guestList = guestList;
    this.roomNameText = roomNameText;
    // These must be set explicitly, because a final field has to be assigned in every constructor.
    this.titleView = null;
    this.dateView = null;
    this.locationView = null;
    this.mapView = null;
    this.actionButton = null;
    this.closeButton = null;
    this.progressBar = null;
  }

  /**
   * Private, so a desk binding exists only after bind has found each of its views.
   */
  private DeskOccupancyBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull ImageButton closeButton, @NonNull TextView dateView, @NonNull TextView locationView,
      @NonNull MapView mapView, @NonNull Button actionButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.dateView = dateView;
    this.locationView = locationView;
    this.mapView = mapView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.bookButton = null;
    this.mainContent = null;
    this.guestsButton = null;
    this.durationList = null;
    this.guestList = null;
    this.roomNameText = null;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskOccupancyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates the desk layout, so a binding from inflate has every meeting-room field
    // null.
    View root = inflater.inflate(R.layout.fragment_desk_occupancy, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskOccupancyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first missing view. For example, if map_view is
    // absent, the exception names it, and action_button and progress_bar are never searched.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.date_view;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }
      id = R.id.location_view;
      TextView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new DeskOccupancyBinding((RelativeLayout) rootView, titleView, closeButton, dateView,
          locationView, mapView, actionButton, progressBar);
    }
    // id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
