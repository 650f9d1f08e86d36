/*
 * Groups a row's outer RelativeLayout, a second RelativeLayout used as its background and its
 * text; getRoot returns the outer one.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A selectable time row: its background and text.
 */
public final class LayoutTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final RelativeLayout backgroundView;

  @NonNull
  public final TextView textView;

  /**
   * Both layouts have the same type, so keep their order: root becomes itemLayout and the getRoot
   * result, while layout becomes backgroundView.
   */
  public LayoutTextBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout layout, @NonNull TextView text) {
    this.itemLayout = root;
    this.backgroundView = layout;
    this.textView = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return itemLayout;
  }
}
