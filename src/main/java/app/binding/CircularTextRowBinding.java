/*
 * Holds a contact row's views as fields for direct access, with the RelativeLayout in a as the
 * root that getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.rensabex.li.interactworkspace.gui.views.CircularTextView;

/**
 * A contact row: avatar, name, divider and an icon.
 */
public final class CircularTextRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout a;

  @NonNull
  public final CircularTextView b;

  @NonNull
  public final View c;

  @NonNull
  public final TextView d;

  @NonNull
  public final ImageView e;

  /**
   * Arguments go to a to e in order: root, circular, divider, text and image. divider accepts any
   * View, so a wrong widget passed there still compiles.
   */
  public CircularTextRowBinding(@NonNull RelativeLayout root, @NonNull CircularTextView circular, @NonNull View divider, @NonNull TextView text, @NonNull ImageView image) {
    this.a = root;
    this.b = circular;
    this.c = divider;
    this.d = text;
    this.e = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return a;
  }
}
