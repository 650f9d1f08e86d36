/*
 * Holds an occupancy card's views as fields for direct access; getRoot returns the CardView in a.
 */
package app.binding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * A floor occupancy card: a progress ring, floor and percentage.
 */
public final class CircularProgressCardBinding implements ViewBinding {
  @NonNull
  public final CardView a;

  @NonNull
  public final CircularProgressIndicator b;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  /**
   * card, indicator, text1 and text2 go to a, b, c and d in that order. The two TextViews share a
   * type, so only the caller keeps them in the right slots.
   */
  public CircularProgressCardBinding(@NonNull CardView card, @NonNull CircularProgressIndicator indicator, @NonNull TextView text1, @NonNull TextView text2) {
    this.a = card;
    this.b = indicator;
    this.c = text1;
    this.d = text2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return a;
  }
}
