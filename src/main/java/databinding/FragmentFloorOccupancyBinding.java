/*
 * Binds the floor occupancy layout: inflate builds fragment_floor_occupancy, and bind finds four
 * required children under a LinearLayout root and keeps them with it. The field names differ from
 * their ids, so each field notes its id. The first child missing stops bind with a
 * NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * How full each floor is: a header, the floors, a note when there are none, and the next button. (res/layout/fragment_floor_occupancy.xml)
 */
public final class FragmentFloorOccupancyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from occupancy_header.
   */
  @NonNull
  public final TextView header;

  /**
   * Bound from occupancy_empty_layout.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * Bound from occupancy_list, a RecyclerView.
   */
  @NonNull
  public final RecyclerView footer;

  /**
   * Bound from occupancy_button.
   */
  @NonNull
  public final Button button;

  private FragmentFloorOccupancyBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull LinearLayout content, @NonNull RecyclerView footer, @NonNull Button button) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.footer = footer;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout params while attach stays false, so the layout's root is returned;
   * it is added by hand only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static FragmentFloorOccupancyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_floor_occupancy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFloorOccupancyBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Each id is stored before its lookup. For example, if occupancy_header is found but
    // occupancy_empty_layout is not, id keeps occupancy_empty_layout for the message, and the list
    // and button are never searched.
    missingId: {
      id = R.id.occupancy_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.occupancy_empty_layout;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.occupancy_list;
      RecyclerView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.occupancy_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new FragmentFloorOccupancyBinding((LinearLayout) rootView, header, content, footer, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
