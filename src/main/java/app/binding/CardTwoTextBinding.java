/*
 * Holds a selectable card's views as fields; getRoot returns itemContainer, the card itself.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A selectable card: header, item name and a selection stripe.
 */
public final class CardTwoTextBinding implements ViewBinding {
  @NonNull
  public final CardView itemContainer;

  @NonNull
  public final View selectionIndicator;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final TextView itemName;

  /**
   * text1 becomes headerName and text2 becomes itemName. indicator may be any View, so the stripe
   * needs no particular widget type.
   */
  public CardTwoTextBinding(@NonNull CardView card, @NonNull View indicator, @NonNull TextView text1, @NonNull TextView text2) {
    this.itemContainer = card;
    this.selectionIndicator = indicator;
    this.headerName = text1;
    this.itemName = text2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return itemContainer;
  }
}
