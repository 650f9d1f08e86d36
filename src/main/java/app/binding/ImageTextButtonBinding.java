/*
 * Turns the preset-button layout into a binding with a button container, two images and a label.
 * inflate builds the layout detached, attaches it on request and calls bind. bind finds the four
 * children in order and throws, naming the first id it cannot find. The private constructor only
 * stores the results, so inflate and bind are the only ways to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * A preset as a button: image, icon and label. (res/layout/item_image_text_button.xml)
 */
public final class ImageTextButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonStyledButton;

  @NonNull
  public final ImageView favoritesProfileImageView;

  @NonNull
  public final ImageView buttonStyledIcon;

  @NonNull
  public final TextView buttonStyledLabel;

  private ImageTextButtonBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonStyledButton, @NonNull ImageView favoritesProfileImageView, @NonNull ImageView buttonStyledIcon, @NonNull TextView buttonStyledLabel) {
    this.rootView = rootView;
    this.buttonStyledButton = buttonStyledButton;
    this.favoritesProfileImageView = favoritesProfileImageView;
    this.buttonStyledIcon = buttonStyledIcon;
    this.buttonStyledLabel = buttonStyledLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params;
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_image_text_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated root of this layout, not only one made by inflate. It returns a
   * binding with all four views or throws; it never returns a partial one.
   */
  @NonNull
  public static ImageTextButtonBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    missingId: {
      id = R.id.button_styled_button;
      LinearLayout buttonStyledButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonStyledButton == null) {
        break missingId;
      }

      id = R.id.favorites_profile_image_view;
      ImageView favoritesProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesProfileImageView == null) {
        break missingId;
      }

      id = R.id.button_styled_icon;
      ImageView buttonStyledIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonStyledIcon == null) {
        break missingId;
      }

      id = R.id.button_styled_label;
      TextView buttonStyledLabel = ViewBindings.findChildViewById(rootView, id);
      if (buttonStyledLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The cast requires the root to be a
      // RelativeLayout, or ClassCastException is thrown.
      return new ImageTextButtonBinding((RelativeLayout) rootView, buttonStyledButton, favoritesProfileImageView, buttonStyledIcon, buttonStyledLabel);
    }
    // id still holds the failing lookup's id. For example, if both the icon and the label are
    // missing, only button_styled_icon is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
