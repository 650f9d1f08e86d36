/*
 * Holds a booking card's views as fields, so callers reach them without looking them up; the
 * CardView is the root that getRoot returns.
 */
package app.binding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A booking card: title, subtitle, time, floor and building.
 */
public final class BookingBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView floorText;

  @NonNull
  public final TextView buildingText;

  /**
   * Arguments are stored in order: text1 as title, text2 as subtitle, text3 as time, text4 as
   * floor and text5 as building. All five are TextViews, so swapped arguments still compile.
   */
  public BookingBinding(@NonNull CardView card, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5) {
    this.rootView = card;
    this.titleText = text1;
    this.subtitleText = text2;
    this.timeText = text3;
    this.floorText = text4;
    this.buildingText = text5;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
