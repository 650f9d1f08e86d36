/*
 * Holds an amenity row's RelativeLayout root, its ImageView and its TextView, given to the public
 * constructor and kept as root, icon and title. getRoot and the root field return the same object,
 * and no view lookup happens here.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A clickable amenity row: icon and name.
 */
public final class IconTextRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  public IconTextRowBinding(@NonNull RelativeLayout layout, @NonNull ImageView icon, @NonNull TextView text) {
    this.root = layout;
    this.icon = icon;
    this.title = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
