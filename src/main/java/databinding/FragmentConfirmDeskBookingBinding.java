/*
 * Binds the desk booking confirmation layout: inflate builds fragment_confirm_desk_booking and
 * passes its root to bind, which requires three child views and a RelativeLayout root. If a child
 * is absent, bind throws NullPointerException naming the first one missing, checked in the order
 * header_text1, sub_heading, bottom_button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Confirm a desk booking: the held date, the desk and the book button. (res/layout/fragment_confirm_desk_booking.xml)
 */
public final class FragmentConfirmDeskBookingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText1;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final Button bottomButton;

  /**
   * Private; instances come only from bind, once all three views are found.
   */
  private FragmentConfirmDeskBookingBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerText1, @NonNull TextView subHeading, @NonNull Button bottomButton) {
    this.rootView = rootView;
    this.headerText1 = headerText1;
    this.subHeading = subHeading;
    this.bottomButton = bottomButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent for layout params but without attaching, so the layout's root is
   * returned. The root is added to parent only when attachToParent is true, and then parent must
   * not be null.
   */
  @NonNull
  public static FragmentConfirmDeskBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_desk_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmDeskBookingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Setting id before each search means the exception after the block names the view whose
    // lookup failed. For example, a layout lacking sub_heading reports sub_heading even if
    // bottom_button is also missing, since the search stops at the first gap.
    missingId: {
      id = R.id.header_text1;
      TextView headerText1 = ViewBindings.findChildViewById(rootView, id);
      if (headerText1 == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      TextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new FragmentConfirmDeskBookingBinding((RelativeLayout) rootView, headerText1, subHeading, bottomButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
