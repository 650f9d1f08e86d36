/*
 * Binds layout item_tab: a root LinearLayout with item_layout, tab_icon and tab_label beneath it,
 * looked up in that order. PoiDetailsBinding.bind calls this bind on each of its five tab views,
 * so a tab missing one of these three children makes that outer bind throw with the inner id. bind
 * returns a binding only when all three are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * An action of the point-of-interest sheet: icon and label. (res/layout/item_tab.xml)
 */
public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; itemLayout is a separate view found by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private TabItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.root = rootView;
    this.itemLayout = itemLayout;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Each lookup sets id first, and a break carries the failing id to the throw. Example: with
    // tab_icon absent, item_layout is found, id becomes R.id.tab_icon, the message names tab_icon,
    // and tab_label is never searched.
    missingId: {
      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tab_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new TabItemBinding((LinearLayout) rootView, itemLayout, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
