/*
 * Groups a card and its two text views, which the caller finds and passes in; getRoot returns the
 * CardView.
 */
package app.binding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A desk booking card: title and subtitle.
 */
public final class ItemTextBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The parameter order fixes the fields: text1 becomes titleText and text2 becomes subtitleText.
   */
  public ItemTextBinding(@NonNull CardView card, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = card;
    this.titleText = text1;
    this.subtitleText = text2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
