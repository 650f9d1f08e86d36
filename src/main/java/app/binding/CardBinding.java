/*
 * Binding for a card that holds an icon and a title; the card is the root returned by both getRoot
 * and getTab.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * titleView becomes icon and actionView becomes title, so callers pass the ImageView first.
   */
  public CardBinding(CardView rootView, ImageView titleView, TextView actionView) {
    this.rootView = rootView;
    this.icon = titleView;
    this.title = actionView;
  }

  /** The card itself, which marks the selected tab by its background. */
  @NonNull
  public final CardView getTab() {
    return rootView;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }
}
