/*
 * Holds a guest row's root and five child views, all passed through the public constructor. They
 * are stored in fields a to f in argument order: RelativeLayout, CircularTextView, ImageView, two
 * TextViews, ImageView. getRoot returns a, and nothing is inflated or looked up here.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.rensabex.li.interactworkspace.gui.views.CircularTextView;

/**
 * A guest row: avatar, answer icon, name, email and an action icon.
 */
public final class GuestRsvpBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout a;

  @NonNull
  public final CircularTextView b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final TextView e;

  @NonNull
  public final ImageView f;

  public GuestRsvpBinding(@NonNull RelativeLayout root, @NonNull CircularTextView circular, @NonNull ImageView image, @NonNull TextView text1, @NonNull TextView text2, @NonNull ImageView image1) {
    this.a = root;
    this.b = circular;
    this.c = image;
    this.d = text1;
    this.e = text2;
    this.f = image1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return a;
  }
}
