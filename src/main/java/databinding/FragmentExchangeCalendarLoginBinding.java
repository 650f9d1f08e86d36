/*
 * Binds the calendar sign-in layout: inflate builds fragment_exchange_calendar_login, and bind
 * looks up five required children under a LinearLayout root. The field names do not match their
 * ids, so each field notes the id it comes from. A missing child throws NullPointerException with
 * its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Connect an Exchange calendar: the sign-in button and the signed-in account. (res/layout/fragment_exchange_calendar_login.xml)
 */
public final class FragmentExchangeCalendarLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from exchange_login_button.
   */
  @NonNull
  public final Button header;

  /**
   * Bound from exchange_account_layout.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Bound from exchange_account_label.
   */
  @NonNull
  public final TextView tabs;

  /**
   * Bound from exchange_email_text.
   */
  @NonNull
  public final TextView footer;

  /**
   * Bound from exchange_cancel_button.
   */
  @NonNull
  public final Button meetings;

  private FragmentExchangeCalendarLoginBinding(@NonNull LinearLayout rootView, @NonNull Button header, @NonNull LinearLayout container, @NonNull TextView tabs, @NonNull TextView footer, @NonNull Button meetings) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.tabs = tabs;
    this.footer = footer;
    this.meetings = meetings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is given to the inflater for layout params only, with attach set to false, so the
   * layout's root is returned. It is added by hand when attachToParent is true, which requires a
   * non-null parent.
   */
  @NonNull
  public static FragmentExchangeCalendarLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exchange_calendar_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeCalendarLoginBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // id is set before each search, so the message after the block names the first view not found.
    // For example, if exchange_account_label is missing, the message names it, and
    // exchange_email_text and exchange_cancel_button are never looked up.
    missingId: {
      id = R.id.exchange_login_button;
      Button header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.exchange_account_layout;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.exchange_account_label;
      TextView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.exchange_email_text;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.exchange_cancel_button;
      Button meetings = ViewBindings.findChildViewById(rootView, id);
      if (meetings == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentExchangeCalendarLoginBinding((LinearLayout) rootView, header, container, tabs, footer, meetings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
