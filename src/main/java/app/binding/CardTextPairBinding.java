/*
 * Holds a card's views as fields for direct access, with the CardView in a as the root.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A point-of-interest card: floor and name.
 */
public final class CardTextPairBinding implements ViewBinding {
  @NonNull
  public final CardView a;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final RelativeLayout c;

  @NonNull
  public final TextView d;

  @NonNull
  public final TextView e;

  /**
   * Arguments are stored in order: card to a, layout to b, layout1 to c, text1 to d and text2 to
   * e. The two TextViews share a type, so swapping them compiles silently.
   */
  public CardTextPairBinding(@NonNull CardView card, @NonNull LinearLayout layout, @NonNull RelativeLayout layout1, @NonNull TextView text1, @NonNull TextView text2) {
    this.a = card;
    this.b = layout;
    this.c = layout1;
    this.d = text1;
    this.e = text2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return a;
  }
}
