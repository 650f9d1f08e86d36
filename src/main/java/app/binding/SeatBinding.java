/*
 * Holds seven views of a card, which the caller finds and passes in; getRoot returns the CardView
 * stored in a.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A meeting room card with a booking action: capacity, name, floor and time.
 */
public final class SeatBinding implements ViewBinding {
  @NonNull
  public final CardView a;

  @NonNull
  public final RelativeLayout b;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final LinearLayout e;

  @NonNull
  public final TextView f;

  @NonNull
  public final TextView g;

  /**
   * Fields are filled in a different order than the parameters: card goes to a, layout to b, text1
   * and text2 to c and d, layout1 to e, and text3 and text4 to f and g.
   */
  public SeatBinding(@NonNull LinearLayout layout1, @NonNull RelativeLayout layout, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull CardView card) {
    this.a = card;
    this.b = layout;
    this.c = text1;
    this.d = text2;
    this.e = layout1;
    this.f = text3;
    this.g = text4;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return a;
  }
}
