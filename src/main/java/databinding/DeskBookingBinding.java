/*
 * Gives typed access to the desk booking layout: inflate builds the view tree from desk_booking
 * and hands its root to bind, which finds six required children by id and keeps them with the root
 * in final fields. bind can also wrap a view inflated elsewhere. If a child is missing, bind
 * throws NullPointerException naming that view's resource. A root that is not a RelativeLayout
 * fails the cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * A booked desk: name, date, location on the floor plan, and its actions. (res/layout/desk_booking.xml)
 */
public final class DeskBookingBinding implements ViewBinding {
  /**
   * The layout's own root, returned by getRoot; every public field is a view found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deskNameText;

  @NonNull
  public final TextView bookedDateText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button fenteLinButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private DeskBookingBinding(@NonNull RelativeLayout rootView, @NonNull TextView deskNameText, @NonNull TextView bookedDateText, @NonNull TextView locationText, @NonNull MapView mapView, @NonNull Button fenteLinButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.deskNameText = deskNameText;
    this.bookedDateText = bookedDateText;
    this.locationText = locationText;
    this.mapView = mapView;
    this.fenteLinButton = fenteLinButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating against parent with attach set to false lets the inflater build layout params suited
   * to parent, yet it still returns the layout's root rather than parent. The root is then added
   * by hand only when asked. With attachToParent true, parent must be non-null, because addView is
   * called on it.
   */
  @NonNull
  public static DeskBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.desk_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskBookingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view in this order. For example, if desk_name_text is found but booked_date_text is not, the
    // message names booked_date_text and the later ids are never searched.
    missingId: {
      id = R.id.desk_name_text;
      TextView deskNameText = ViewBindings.findChildViewById(rootView, id);
      if (deskNameText == null) {
        break missingId;
      }

      id = R.id.booked_date_text;
      TextView bookedDateText = ViewBindings.findChildViewById(rootView, id);
      if (bookedDateText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.fente_lin_button;
      Button fenteLinButton = ViewBindings.findChildViewById(rootView, id);
      if (fenteLinButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new DeskBookingBinding((RelativeLayout) rootView, deskNameText, bookedDateText, locationText, mapView, fenteLinButton, cancelButton);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
