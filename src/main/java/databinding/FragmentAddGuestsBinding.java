/*
 * Binds the add guests layout: inflate builds the tree from fragment_add_guests and passes its
 * root to bind, which resolves nine required children in a fixed order and stores them with the
 * root. The search_bar child is not kept as a plain view; it is handed to
 * LayoutSearchBarBinding.bind, and the mapView field holds the resulting nested binding. The first
 * child not found stops the lookups and throws NullPointerException with its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Add guests: a contact search (mapView), the matches (contentView) and the guests added (pagerView). (res/layout/fragment_add_guests.xml)
 */
public final class FragmentAddGuestsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the view with id search_bar, so the search bar's own
   * children are reached through this field.
   */
  @NonNull
  public final LayoutSearchBarBinding mapView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final RelativeLayout actionButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ProgressBar contactProgressView;

  @NonNull
  public final RecyclerView contentView;

  @NonNull
  public final RelativeLayout footerView;

  @NonNull
  public final RecyclerView pagerView;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentAddGuestsBinding(@NonNull RelativeLayout rootView, @NonNull LayoutSearchBarBinding mapView, @NonNull ImageView closeButton, @NonNull RelativeLayout headerView, @NonNull RelativeLayout actionButton, @NonNull TextView titleView, @NonNull ProgressBar contactProgressView, @NonNull RecyclerView contentView, @NonNull RelativeLayout footerView, @NonNull RecyclerView pagerView) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.closeButton = closeButton;
    this.headerView = headerView;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.contactProgressView = contactProgressView;
    this.contentView = contentView;
    this.footerView = footerView;
    this.pagerView = pagerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent to the inflater with attach set to false gives the root layout params from
   * parent's type and returns the layout's root itself. addView is called only when attachToParent
   * is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentAddGuestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_guests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddGuestsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was missing.
    missingId: {
      id = R.id.search_bar;
      View mapViewView = ViewBindings.findChildViewById(rootView, id);
      if (mapViewView == null) {
        break missingId;
      }
      // Only the search_bar container's presence is checked here; binding its contents is left to
      // LayoutSearchBarBinding.bind.
      LayoutSearchBarBinding mapView = LayoutSearchBarBinding.bind(mapViewView);

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_view;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.action_button;
      RelativeLayout actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contact_progress_view;
      ProgressBar contactProgressView = ViewBindings.findChildViewById(rootView, id);
      if (contactProgressView == null) {
        break missingId;
      }

      id = R.id.content_view;
      RecyclerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      RelativeLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.pager_view;
      RecyclerView pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view message.
      return new FragmentAddGuestsBinding((RelativeLayout) rootView, mapView, closeButton, headerView, actionButton, titleView, contactProgressView, contentView, footerView, pagerView);
    }
    // Example: if search_bar, close_button and header_view are found but action_button is not, id
    // still holds action_button. The message then ends in its resource name, and the remaining ids
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
