/*
 * Inflates the kiosk floor layout and lets the private constructor look up twelve children by id
 * under its CoordinatorLayout root. There is no separate bind step; inflate is the only way to get
 * an instance. Each lookup runs once, at construction, so the fields refer to the views present
 * right after inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.rensabex.li.interactworkspace.R;

/**
 * The kiosk floor screen. (res/layout/fragment_ralsa_via.xml)
 */
public final class FragmentRalsaViaBinding implements ViewBinding {
  @NonNull public final CoordinatorLayout coordinatorLayout;
  @NonNull public final RelativeLayout workplaceLayout;
  @NonNull public final RelativeLayout siteItem;
  @NonNull public final TextView siteName;
  @NonNull public final RelativeLayout buildingItem;
  @NonNull public final TextView buildingName;
  @NonNull public final RelativeLayout poiHeader;
  @NonNull public final RelativeLayout poiLayout;
  @NonNull public final RelativeLayout poiItem;
  @NonNull public final TextView poiName;
  @NonNull public final TextView floorHeader;
  @NonNull public final CheckBox selectAllCheckBox;
  @NonNull public final RecyclerView floorsListView;

  /**
   * The root is kept as coordinatorLayout and returned by getRoot. Every other field comes from a
   * findViewById search of the subtree below it.
   */
  private FragmentRalsaViaBinding(@NonNull CoordinatorLayout root) {
    this.coordinatorLayout = root;
    this.workplaceLayout = root.findViewById(R.id.workplace_layout);
    this.siteItem = root.findViewById(R.id.site_item);
    this.siteName = root.findViewById(R.id.site_name);
    this.buildingItem = root.findViewById(R.id.building_item);
    this.buildingName = root.findViewById(R.id.building_name);
    this.poiHeader = root.findViewById(R.id.poi_header);
    this.poiLayout = root.findViewById(R.id.poi_layout);
    this.poiItem = root.findViewById(R.id.poi_item);
    this.poiName = root.findViewById(R.id.poi_name);
    this.floorHeader = root.findViewById(R.id.floor_header);
    this.selectAllCheckBox = root.findViewById(R.id.select_all_check_box);
    this.floorsListView = root.findViewById(R.id.floors_list_view);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return coordinatorLayout;
  }

  @NonNull
  public static FragmentRalsaViaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ralsa_via, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // The cast requires the inflated root to be a CoordinatorLayout; otherwise ClassCastException
    // is thrown before any lookup runs.
    return new FragmentRalsaViaBinding((CoordinatorLayout) root);
  }
}
