/*
 * Wraps any of three layouts in one binding tagged by variant. inflate and bind build variant 0
 * from activity_landing_map: a DrawerLayout holding an app bar, a container, a
 * BottomNavigationView and a NavigationView. The app bar is bound further through
 * ToolbarBinding.bindToolbar and kept in content. bind throws a NullPointerException naming the
 * first absent child, and getRoot returns rootView or container depending on variant.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public final class FooterBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final View rootView;

  @NonNull
  public final View header;

  /**
   * Object because variant 0 stores a ToolbarBinding here, variant 1 a TextView and variant 2 a
   * Button.
   */
  @NonNull
  public final Object content;

  @NonNull
  public final View container;

  /**
   * In variant 0, footer is the BottomNavigationView and bottomBar the NavigationView; both are
   * TextViews in the other variants.
   */
  @NonNull
  public final View footer;

  @NonNull
  public final View bottomBar;

  public FooterBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarBinding content,
      @NonNull DrawerLayout header, @NonNull LinearLayout container,
      @NonNull BottomNavigationView footer, @NonNull NavigationView bottomBar) {
    this.variant = 0;
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.container = container;
    this.footer = footer;
    this.bottomBar = bottomBar;
  }

  public FooterBinding(ConstraintLayout rootView, Button header, Button content, Button container,
      TextView footer, TextView bottomBar) {
    this.variant = 2;
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.container = container;
    this.footer = footer;
    this.bottomBar = bottomBar;
  }

  /**
   * Variant 1: rootView holds a TextView, so getRoot returns the LinearLayout container instead.
   */
  public FooterBinding(LinearLayout container, TextView rootView, TextView header, TextView content,
      TextView footer, TextView bottomBar) {
    this.variant = 1;
    this.container = container;
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.footer = footer;
    this.bottomBar = bottomBar;
  }

  @NonNull
  @Override
  public final View getRoot() {
    // Each cast matches the constructor parameter types: DrawerLayout for 0 and the LinearLayout
    // container for 1. Any other value, including 2, casts rootView to ConstraintLayout.
    switch(variant) {
      case 0:
        return (DrawerLayout) rootView;
      case 1:
        return (LinearLayout) container;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  // --- inflate/bind (res/layout/activity_landing_map.xml)
  /** Binds res/layout/activity_landing_map.xml. */
  public static FooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root itself when attachToParent is true; parent must then be
    // non-null.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.activity_landing_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order: app_bar (then bindToolbar on it, which throws for its own children),
   * landing_container, bottom_navigation and nav_side_view. id tracks the current lookup for the
   * message.
   */
  public static FooterBinding bind(View rootView) {
    int id;
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.app_bar;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      ToolbarBinding content = ToolbarBinding.bindToolbar(contentView);
      id = com.rensabex.li.interactworkspace.R.id.landing_container;
      android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.bottom_navigation;
      com.google.android.material.bottomnavigation.BottomNavigationView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.nav_side_view;
      com.google.android.material.navigation.NavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The root must be a DrawerLayout; it is passed as both rootView and header.
      return new FooterBinding((DrawerLayout) rootView, content, (DrawerLayout) rootView, container, footer, bottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/activity_landing_map.xml)
}
