/*
 * Binds layout row_offset, whose root LinearLayout must hold a TemperatureControl child with id
 * control. inflate builds the layout and passes it to bind, which returns the binding or throws
 * naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.temperatureControl.ui.custom.TemperatureControl;

/**
 * One temperature offset row. (res/layout/row_offset.xml)
 */
public final class RowOffsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TemperatureControl control;

  private RowOffsetBinding(@NonNull LinearLayout rootView, @NonNull TemperatureControl control) {
    this.rootView = rootView;
    this.control = control;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, so the parent only lends layout parameters. With attachToParent true the
   * row is then added to the parent, which must be non-null.
   */
  @NonNull
  public static RowOffsetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOffsetBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // A break here falls through to the throw below with id set to R.id.control, the only id this
    // bind looks up.
    missingId: {
      id = R.id.control;
      TemperatureControl control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      return new RowOffsetBinding((LinearLayout) rootView, control);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
