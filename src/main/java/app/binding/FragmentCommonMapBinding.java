/*
 * Looks up the views of an inflated floor-plan layout once and keeps them as final fields, so
 * callers never search the tree again. inflate creates the layout detached, attaches it if asked,
 * then passes the root to bind. bind finds twelve required children in a fixed order and stops at
 * the first one that is absent, throwing with that view's resource name. The private constructor,
 * reached only through bind, stores those twelve and then fetches three hint views itself from the
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * A floor plan with directions and zoom buttons. (res/layout/fragment_common_map.xml)
 */
public final class FragmentCommonMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView floorNameView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView floorNameBar;

  @NonNull
  public final LinearLayout directionsLayout;

  @NonNull
  public final TextView directionsTitle;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final RecyclerView navigationList;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton zoomInButton;

  @NonNull
  public final ImageButton zoomOutButton;

  /** Directions: whether the target is on the user's floor (MapUpdateCallback), and the nearest exit's label (MapClickListener). */
  @NonNull
  public final TextView sameFloorHint;

  @NonNull
  public final TextView differentFloorHint;

  @NonNull
  public final TextView exitNameTextView;

  private FragmentCommonMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton, @NonNull TextView floorNameView, @NonNull ImageButton closeButton, @NonNull TextView floorNameBar, @NonNull LinearLayout directionsLayout, @NonNull TextView directionsTitle, @NonNull TextView subtitleView, @NonNull RecyclerView navigationList, @NonNull MapView mapView, @NonNull LinearLayout bottomBar, @NonNull ImageButton zoomInButton, @NonNull ImageButton zoomOutButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.floorNameView = floorNameView;
    this.closeButton = closeButton;
    this.floorNameBar = floorNameBar;
    this.directionsLayout = directionsLayout;
    this.directionsTitle = directionsTitle;
    this.subtitleView = subtitleView;
    this.navigationList = navigationList;
    this.mapView = mapView;
    this.bottomBar = bottomBar;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
    // Unlike the twelve views above, bind does not check these three. They are resolved here by
    // findViewById, which searches the whole tree under the root, including the root itself.
    this.sameFloorHint = rootView.findViewById(R.id.same_floor_hint);
    this.differentFloorHint = rootView.findViewById(R.id.different_floor_hint);
    this.exitNameTextView = rootView.findViewById(R.id.exit_name_text);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from the parent. The actual attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_common_map, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById on rootView and keeps the result in a local.
   * Only when all twelve are non-null are they handed to the constructor together. A missing view
   * leaves id holding that view's id when control leaves the block.
   */
  @NonNull
  public static FragmentCommonMapBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The labelled block stands in for twelve separate throws. Any break jumps straight to the
    // code after the block, and only a full pass reaches the return inside it.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.floor_name_view;
      TextView floorNameView = ViewBindings.findChildViewById(rootView, id);
      if (floorNameView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.floor_name_bar;
      TextView floorNameBar = ViewBindings.findChildViewById(rootView, id);
      if (floorNameBar == null) {
        break missingId;
      }

      id = R.id.directions_layout;
      LinearLayout directionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (directionsLayout == null) {
        break missingId;
      }

      id = R.id.directions_title;
      TextView directionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (directionsTitle == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.navigation_list;
      RecyclerView navigationList = ViewBindings.findChildViewById(rootView, id);
      if (navigationList == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.zoom_in_button;
      ImageButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoom_out_button;
      ImageButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentCommonMapBinding((RelativeLayout) rootView, backButton, floorNameView, closeButton, floorNameBar, directionsLayout, directionsTitle, subtitleView, navigationList, mapView, bottomBar, zoomInButton, zoomOutButton);
    }
    // Example: if map_view is absent, id still equals R.id.map_view, so getResourceName yields its
    // full package:type/name string. The nine views found before it are discarded and no partial
    // binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
