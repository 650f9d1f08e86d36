/*
 * Holds twelve views of one card: the CardView, five text views and six containers. The caller
 * finds them and passes them in, and getRoot returns the CardView; nothing here looks a view up.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A favourite card: tag, user, building, schedule and capacity.
 */
public final class MultiFieldCardBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final RelativeLayout ivLabel;

  @NonNull
  public final RelativeLayout ivTag;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvBuilding;

  @NonNull
  public final TextView tvCapacity;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final RelativeLayout llRemove;

  /**
   * Fields follow the parameters by position, not by name: text1 is tvTag, text2 tvBuilding, text3
   * tvCapacity, text4 tvSchedule and text5 tvUsername, and layout5 is llRemove, a RelativeLayout.
   * Swapping two arguments of the same type still compiles but binds the wrong view.
   */
  public MultiFieldCardBinding(@NonNull CardView card, @NonNull RelativeLayout layout, @NonNull RelativeLayout layout1, @NonNull LinearLayout layout2, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4, @NonNull RelativeLayout layout5) {
    this.root = card;
    this.ivLabel = layout;
    this.ivTag = layout1;
    this.llLabel = layout2;
    this.tvTag = text1;
    this.tvBuilding = text2;
    this.tvCapacity = text3;
    this.tvSchedule = text4;
    this.tvUsername = text5;
    this.llStatus = layout3;
    this.llButton = layout4;
    this.llRemove = layout5;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }
}
