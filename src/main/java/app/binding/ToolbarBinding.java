/*
 * Wraps several layouts in one binding made of a root and two views, tagged by variant.
 * bindToolbar builds variant 1 from an app bar, a CoordinatorLayout holding a Toolbar and a title;
 * ContentBinding.bindDrawer and FooterBinding.bind call it. bindTextField builds variant 6 from an
 * icon and an input field, and inflate with bindFloorSelection builds variant 4 from
 * fragment_floor_selection. Each bind method throws a NullPointerException naming the first absent
 * child, and getRoot casts rootView to the class the variant implies.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  /**
   * 1 from the app bar constructor, 4 from the floor-selection constructor, 6 from bindTextField,
   * and any value from the general constructor; getRoot casts by it.
   */
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  /**
   * Toolbar in variant 1, the floor_selection_all CheckBox in 4, the icon in 6.
   */
  @NonNull
  public final View titleView;

  /**
   * TextView title in variant 1, the floor_selection_list RecyclerView in 4, the EditText in 6.
   */
  @NonNull
  public final View actionView;

  /**
   * actionView comes before titleView here, unlike the field order. The caller's variant must
   * match the root's class as getRoot casts it; for example, 3 needs a LinearLayout.
   */
  public ToolbarBinding(@NonNull ViewGroup rootView, @NonNull View actionView,
      @NonNull View titleView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.actionView = actionView;
    this.titleView = titleView;
  }

  public ToolbarBinding(CoordinatorLayout rootView, Toolbar titleView, TextView actionView) {
    this.variant = 1;
    this.rootView = rootView;
    this.titleView = titleView;
    this.actionView = actionView;
  }

  /**
   * The CoordinatorLayout argument is required by bindFloorSelection but not stored.
   */
  public ToolbarBinding(RelativeLayout rootView, CoordinatorLayout coordinatorLayout,
      RecyclerView actionView, CheckBox titleView) {
    this.variant = 4;
    this.rootView = rootView;
    this.actionView = actionView;
    this.titleView = titleView;
  }

  /**
   * view must be a CoordinatorLayout. id tracks the lookup in progress, so the message names the
   * Toolbar's id if the Toolbar is absent, and the title's id otherwise.
   */
  public static ToolbarBinding bindToolbar(View view) {
    int id = 2131363008;
    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, 2131363008);
    if (toolbar != null) {
      id = 2131363009;
      TextView title = (TextView) ViewBindings.findChildViewById(view, 2131363009);
      if (title != null) {
        return new ToolbarBinding((CoordinatorLayout) view, toolbar, title);
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  // Binds the RelativeLayout variant with an icon and an input field; the second icon is required but not kept.
  public static ToolbarBinding bindTextField(View view) {
    // id tracks the lookup in progress, so the message names the first absent of the three ids.
    int id = 2131362053;
    ImageView icon = (ImageView) ViewBindings.findChildViewById(view, 2131362053);
    if (icon != null) {
      id = 2131362828;
      EditText input = (EditText) ViewBindings.findChildViewById(view, 2131362828);
      if (input != null) {
        id = 2131362830;
        if ((ImageView) ViewBindings.findChildViewById(view, 2131362830) != null) {
          // Variant 6 is not in the switch and falls to default, which casts to RelativeLayout.
          // actionView is the input field and titleView the icon, as the search callers read them.
          return new ToolbarBinding((RelativeLayout) view, input, icon, 6);
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final View getRoot() {
    // For the fixed-variant constructors (1 and 4), the cast matches their root parameter type.
    // With the general constructor, the caller must keep the variant and the root class
    // consistent, or the cast throws ClassCastException.
    switch(variant) {
      case 0:
        return (RelativeLayout) rootView;
      case 1:
        return (CoordinatorLayout) rootView;
      case 2:
        return (ScrollView) rootView;
      case 3:
        return (LinearLayout) rootView;
      case 4:
        return (RelativeLayout) rootView;
      case 5:
        return (RelativeLayout) rootView;
      default:
        return (RelativeLayout) rootView;
    }
  }

  // --- inflate/bind (res/layout/fragment_floor_selection.xml)
  /** Binds res/layout/fragment_floor_selection.xml. */
  public static ToolbarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root itself; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.fragment_floor_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindFloorSelection(root);
  }

  /**
   * Three required children in order: floor_selection_coordinator, floor_selection_list and
   * floor_selection_all. id tracks the current lookup for the exception.
   */
  public static ToolbarBinding bindFloorSelection(View rootView) {
    int id;
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.floor_selection_coordinator;
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.floor_selection_list;
      androidx.recyclerview.widget.RecyclerView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.floor_selection_all;
      android.widget.CheckBox titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The root must be a RelativeLayout. The list becomes actionView and the CheckBox titleView,
      // giving variant 4.
      return new ToolbarBinding((RelativeLayout) rootView, coordinatorLayout, actionView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_floor_selection.xml)
}
