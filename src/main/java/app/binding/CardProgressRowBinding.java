/*
 * Holds a meeting card's views as fields for direct access, with the CardView as the root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A meeting card: title, details and accepted/tentative/location marks.
 */
public final class CardProgressRowBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RelativeLayout acceptedIndicator;

  @NonNull
  public final RelativeLayout tentativeIndicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final View poiIndicator;

  /**
   * layout becomes acceptedIndicator and layout1 becomes tentativeIndicator. Both are
   * RelativeLayouts, so swapping them compiles but marks the wrong state. The parameter named
   * progress is stored as poiIndicator and only needs to be a View.
   */
  public CardProgressRowBinding(@NonNull CardView card, @NonNull RelativeLayout layout, @NonNull RelativeLayout layout1, @NonNull TextView text1, @NonNull TextView text2, @NonNull View progress) {
    this.rootView = card;
    this.acceptedIndicator = layout;
    this.tentativeIndicator = layout1;
    this.titleText = text1;
    this.detailText = text2;
    this.poiIndicator = progress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
