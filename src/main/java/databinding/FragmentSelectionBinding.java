/*
 * Binds a LinearLayout-rooted layout with three pairs of a LinearLayout and a TextView (site,
 * building and floor) and a confirm Button. bind finds the seven ids in order and constructs only
 * when all of them are present. inflate creates the tree from fragment_selection and hands it to
 * bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Pick a site, building and floor, then confirm. (res/layout/fragment_selection.xml)
 */
public final class FragmentSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout siteLayout;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final LinearLayout buildingLayout;

  @NonNull
  public final TextView buildingName;

  @NonNull
  public final LinearLayout floorLayout;

  @NonNull
  public final TextView floorName;

  @NonNull
  public final Button confirmButton;

  /**
   * Assigns seven children that bind has already checked; the root is kept only in rootView, with
   * no alias field.
   */
  private FragmentSelectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout siteLayout, @NonNull TextView siteName, @NonNull LinearLayout buildingLayout, @NonNull TextView buildingName, @NonNull LinearLayout floorLayout, @NonNull TextView floorName, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.siteLayout = siteLayout;
    this.siteName = siteName;
    this.buildingLayout = buildingLayout;
    this.buildingName = buildingName;
    this.floorLayout = floorLayout;
    this.floorName = floorName;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root gets layout params from parent without being attached; addView below attaches it
    // only on request.
    View root = inflater.inflate(R.layout.fragment_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The lookup order is site_layout, site_name, building_layout, building_name, floor_layout,
    // floor_name, confirm_button. If building_name is missing, for example, id keeps that value
    // and the floor and confirm lookups are skipped.
    missingId: {
      id = R.id.site_layout;
      LinearLayout siteLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteLayout == null) {
        break missingId;
      }

      id = R.id.site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.building_layout;
      LinearLayout buildingLayout = ViewBindings.findChildViewById(rootView, id);
      if (buildingLayout == null) {
        break missingId;
      }

      id = R.id.building_name;
      TextView buildingName = ViewBindings.findChildViewById(rootView, id);
      if (buildingName == null) {
        break missingId;
      }

      id = R.id.floor_layout;
      LinearLayout floorLayout = ViewBindings.findChildViewById(rootView, id);
      if (floorLayout == null) {
        break missingId;
      }

      id = R.id.floor_name;
      TextView floorName = ViewBindings.findChildViewById(rootView, id);
      if (floorName == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Runs after all seven lookups succeed; the root itself must be a LinearLayout for the cast.
      return new FragmentSelectionBinding((LinearLayout) rootView, siteLayout, siteName, buildingLayout, buildingName, floorLayout, floorName, confirmButton);
    }
    // Only a break reaches this point; the failed id's resource name is placed in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
