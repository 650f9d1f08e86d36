/*
 * Wraps any of five layouts in one binding; each constructor tags its variant and stores its views
 * in shared fields of broad types. bind checks a FrameLayout-rooted layout by numeric ids and
 * builds variant 1. bindFavourites, reached from the three-argument inflate, builds variant 3 from
 * fragment_favourites. bindDrawer, reached from the one-argument inflate, builds variant 0 from
 * activity_landing and binds its app bar through ToolbarBinding.bindToolbar. Every bind method
 * throws a NullPointerException naming the first absent child, and getRoot picks the root by
 * variant.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

public final class ContentBinding implements ViewBinding {
  /**
   * 0 is the drawer, 1 FrameLayout, 2 ScrollView, 3 ConstraintLayout and 4 the form whose rootView
   * is a Button. getRoot returns container for 4 and for any unknown value.
   */
  public final int variant;

  /**
   * In variant 4 this holds a Button rather than the layout root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * In variant 0 this is the same DrawerLayout as rootView.
   */
  @NonNull
  public final View header;

  /**
   * Object because variant 0 stores a ToolbarBinding here, while the others store a TextView,
   * RecyclerView, ImageView or LinearLayout. Callers cast by variant.
   */
  @NonNull
  public final Object content;

  /**
   * NavigationView in variant 0, TextView in 1, RecyclerView in 2, 3 and 4.
   */
  @NonNull
  public final View footer;

  public ContentBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarBinding content,
      @NonNull DrawerLayout header, @NonNull LinearLayout container,
      @NonNull NavigationView footer) {
    this.variant = 0;
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.container = container;
    this.footer = footer;
  }

  public ContentBinding(LinearLayout container, Button rootView, LinearLayout header,
      LinearLayout content, RecyclerView footer) {
    this.variant = 4;
    this.container = container;
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.footer = footer;
  }

  public ContentBinding(FrameLayout rootView, LinearLayout container, TextView header,
      TextView content, TextView footer) {
    this.variant = 1;
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.content = content;
    this.footer = footer;
  }

  public ContentBinding(ScrollView rootView, CoordinatorLayout header, LinearLayout container,
      RecyclerView content, RecyclerView footer) {
    this.variant = 2;
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.content = content;
    this.footer = footer;
  }

  public ContentBinding(ConstraintLayout rootView, TextView header, ImageView content,
      LinearLayout container, RecyclerView footer) {
    this.variant = 3;
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.container = container;
    this.footer = footer;
  }

  // Binds the FrameLayout variant; the last child is required but not kept.
  public static ContentBinding bind(View view) {
    // id is set before each lookup, so the exception names the first absent child. The first four
    // ids are the ones StatsBinding.bind checks; the fifth is only tested for presence.
    int id = 2131362222;
    // The explicit cast throws ClassCastException if a view of another class carries this id.
    LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, 2131362222);
    if (container != null) {
      id = 2131362223;
      TextView header = (TextView) ViewBindings.findChildViewById(view, 2131362223);
      if (header != null) {
        id = 2131362224;
        TextView content = (TextView) ViewBindings.findChildViewById(view, 2131362224);
        if (content != null) {
          id = 2131362225;
          TextView footer = (TextView) ViewBindings.findChildViewById(view, 2131362225);
          if (footer != null) {
            id = 2131362226;
            if (ViewBindings.findChildViewById(view, 2131362226) != null) {
              // view must be a FrameLayout for this cast to succeed; the result is variant 1.
              return new ContentBinding((FrameLayout) view, container, header, content, footer);
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  @Override
  public final View getRoot() {
    // Each cast matches the rootView parameter type of the constructor for that variant. Variant 4
    // and unknown values return container, because in variant 4 rootView is a Button.
    switch(variant) {
      case 0:
        return (DrawerLayout) rootView;
      case 1:
        return (FrameLayout) rootView;
      case 2:
        return (ScrollView) rootView;
      case 3:
        return (ConstraintLayout) rootView;
      default:
        return container;
    }
  }

  // --- inflate/bind (res/layout/fragment_favourites.xml)
  /** Binds res/layout/fragment_favourites.xml; bind stays the calendar day cell. */
  public static ContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Overloads the one-argument inflate below, which inflates activity_landing instead. parent
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(com.rensabex.li.interactworkspace.R.layout.fragment_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindFavourites(root);
  }

  /**
   * Requires four children of fragment_favourites and a ConstraintLayout root; the filter-icon
   * ImageView is stored in content.
   */
  public static ContentBinding bindFavourites(View rootView) {
    int id;
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.favourites_header;
      android.widget.TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.favourites_filter_icon;
      android.widget.ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.favourites_container;
      android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.favourites_list;
      androidx.recyclerview.widget.RecyclerView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The result is variant 3, whose getRoot returns the ConstraintLayout.
      return new ContentBinding((ConstraintLayout) rootView, header, content, container, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/fragment_favourites.xml)

  // --- inflate/bind (res/layout/activity_landing.xml)
  /** Binds res/layout/activity_landing.xml. */
  public static ContentBinding inflate(android.view.LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return bindDrawer(inflater.inflate(com.rensabex.li.interactworkspace.R.layout.activity_landing, null, false));
  }

  /**
   * The app bar is bound first. bindToolbar must find its own two children and throws naming them
   * if either is absent, before landing_container is looked up.
   */
  public static ContentBinding bindDrawer(View rootView) {
    int id;
    missingId: {
      id = com.rensabex.li.interactworkspace.R.id.app_bar;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // bindToolbar casts the app bar view to CoordinatorLayout, so app_bar must be one.
      ToolbarBinding content = ToolbarBinding.bindToolbar(contentView);
      id = com.rensabex.li.interactworkspace.R.id.landing_container;
      android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = com.rensabex.li.interactworkspace.R.id.nav_side_view;
      com.google.android.material.navigation.NavigationView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The root DrawerLayout is passed as both rootView and header; the result is variant 0.
      return new ContentBinding((DrawerLayout) rootView, content, (DrawerLayout) rootView, container, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  // --- end inflate/bind (res/layout/activity_landing.xml)
}
