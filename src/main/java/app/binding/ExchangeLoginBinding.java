/*
 * Holds a sign-in screen's LinearLayout root and its three child views, all handed in through the
 * public constructor. Nothing here inflates or searches a layout, so the caller must pass views
 * from one inflated tree. getRoot returns the first constructor argument.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The calendar sign-in choice: Microsoft Exchange or Google (res/layout/fragment_exchange_login.xml).
 */
public final class ExchangeLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exchangeButton;

  @NonNull
  public final Button googleButton;

  @NonNull
  public final TextView titleView;

  public ExchangeLoginBinding(@NonNull LinearLayout rootView, @NonNull Button exchangeButton,
      @NonNull Button googleButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.exchangeButton = exchangeButton;
    this.googleButton = googleButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
