/*
 * Holds a site row's five views, passed through the public constructor. Note the argument order:
 * divider view, badge image, root, button layout, then title text, with the root in third place.
 * getRoot returns that third argument, which is also public as root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A site row: name, a badge, a button area and a divider.
 */
public final class ImageRowBinding implements ViewBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final TextView titleView;

  public ImageRowBinding(@NonNull View extra, @NonNull ImageView image, @NonNull RelativeLayout root, @NonNull RelativeLayout layout, @NonNull TextView text) {
    this.divider = extra;
    this.badge = image;
    this.root = root;
    this.button = layout;
    this.titleView = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
