/*
 * Binds the views of layout_poi_details by looking each one up under the root in a fixed order,
 * wrapping the five action tabs in TabItemBinding through its bind. inflate creates the layout and
 * hands it to bind. bind either returns a binding whose fields are all non-null or throws a
 * NullPointerException naming the first id it could not find. Tabs are bound while the lookups
 * run, so a tab missing one of its own children fails inside TabItemBinding.bind before the later
 * ids here are tried.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * The bottom sheet with the details and actions of a point of interest. (res/layout/layout_poi_details.xml)
 */
public final class PoiDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView favouriteButton;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Each tab field wraps the view found under its own id; that tab's icon and label are reached
   * through the wrapped binding.
   */
  @NonNull
  public final TabItemBinding foodCentreItem;

  @NonNull
  public final TabItemBinding washroomItem;

  @NonNull
  public final TabItemBinding compareItem;

  @NonNull
  public final TabItemBinding parkingItem;

  @NonNull
  public final TabItemBinding bookingsItem;

  @NonNull
  public final TextView amenitiesTitle;

  /**
   * Found by id only; this binding sets neither a layout manager nor an adapter on it.
   */
  @NonNull
  public final RecyclerView amenitiesList;

  private PoiDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull ImageView favouriteButton, @NonNull TextView typeText, @NonNull TextView locationText, @NonNull TextView descriptionText, @NonNull TabItemBinding foodCentreItem, @NonNull TabItemBinding washroomItem, @NonNull TabItemBinding compareItem, @NonNull TabItemBinding parkingItem, @NonNull TabItemBinding bookingsItem, @NonNull TextView amenitiesTitle, @NonNull RecyclerView amenitiesList) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.favouriteButton = favouriteButton;
    this.typeText = typeText;
    this.locationText = locationText;
    this.descriptionText = descriptionText;
    this.foodCentreItem = foodCentreItem;
    this.washroomItem = washroomItem;
    this.compareItem = compareItem;
    this.parkingItem = parkingItem;
    this.bookingsItem = bookingsItem;
    this.amenitiesTitle = amenitiesTitle;
    this.amenitiesList = amenitiesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only lends layout parameters during inflation. When attachToParent is true the view
   * is added afterwards, and a null parent then throws from addView.
   */
  @NonNull
  public static PoiDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_poi_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below the root's children, so the root itself is never
   * matched. Each id is stored in id before its lookup so that a failure can report it.
   */
  @NonNull
  public static PoiDetailsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // A break leaves this block with id still holding the lookup that failed; only the return at
    // its end skips the throw below. Example: if favourite_button is absent, name_text has been
    // found, id is R.id.favourite_button, and the message names that id.
    missingId: {
      id = R.id.name_text;
      // The result type comes from the variable, so a view with this id but of another class
      // throws ClassCastException here rather than the missing-view message.
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.favourite_button;
      ImageView favouriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favouriteButton == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Found as a plain View and then bound, so TabItemBinding.bind checks it for item_layout,
      // tab_icon and tab_label and throws with the inner id if one is absent.
      id = R.id.food_centre_item;
      View foodCentreItemView = ViewBindings.findChildViewById(rootView, id);
      if (foodCentreItemView == null) {
        break missingId;
      }
      TabItemBinding foodCentreItem = TabItemBinding.bind(foodCentreItemView);

      id = R.id.washroom_item;
      View washroomItemView = ViewBindings.findChildViewById(rootView, id);
      if (washroomItemView == null) {
        break missingId;
      }
      TabItemBinding washroomItem = TabItemBinding.bind(washroomItemView);

      id = R.id.compare_item;
      View compareItemView = ViewBindings.findChildViewById(rootView, id);
      if (compareItemView == null) {
        break missingId;
      }
      TabItemBinding compareItem = TabItemBinding.bind(compareItemView);

      id = R.id.parking_item;
      View parkingItemView = ViewBindings.findChildViewById(rootView, id);
      if (parkingItemView == null) {
        break missingId;
      }
      TabItemBinding parkingItem = TabItemBinding.bind(parkingItemView);

      id = R.id.bookings_item;
      View bookingsItemView = ViewBindings.findChildViewById(rootView, id);
      if (bookingsItemView == null) {
        break missingId;
      }
      TabItemBinding bookingsItem = TabItemBinding.bind(bookingsItemView);

      id = R.id.amenities_title;
      TextView amenitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesTitle == null) {
        break missingId;
      }

      id = R.id.amenities_list;
      RecyclerView amenitiesList = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesList == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new PoiDetailsBinding((LinearLayout) rootView, nameText, favouriteButton, typeText, locationText, descriptionText, foodCentreItem, washroomItem, compareItem, parkingItem, bookingsItem, amenitiesTitle, amenitiesList);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows which
    // id of which package was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
