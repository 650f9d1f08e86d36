/*
 * Holds a guest card's views as fields for direct access, with the RelativeLayout in a as the
 * root.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.rensabex.li.interactworkspace.gui.views.CircularTextView;

/**
 * A guest card: avatar, name, email and an action icon.
 */
public final class CircularCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout a;

  @NonNull
  public final CircularTextView b;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final ImageView e;

  /**
   * Arguments are stored in order into a to e: root, the CircularTextView, text1, text2 and the
   * ImageView. text1 and text2 share a type, so swapping them compiles but shows the wrong text.
   */
  public CircularCardBinding(@NonNull RelativeLayout root, @NonNull CircularTextView circular, @NonNull TextView text1, @NonNull TextView text2, @NonNull ImageView image) {
    this.a = root;
    this.b = circular;
    this.c = text1;
    this.d = text2;
    this.e = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return a;
  }
}
