/*
 * Binds the desk day selection sheet: inflate builds fragment_desk_date_selection, and bind
 * resolves nine required children in order under a RelativeLayout root and stores them with it.
 * The binding does no setup on any view, so datePicker is a plain NumberPicker with whatever the
 * layout gives it. The lookups stop at the first absent id and throw NullPointerException with its
 * resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Pick the day for a desk: the desk, its type and a day picker, with the next button. (res/layout/fragment_desk_date_selection.xml)
 */
public final class FragmentDeskDateSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final TextView detailHeader;

  @NonNull
  public final TextView detailDescription;

  @NonNull
  public final TextView detailMetadata;

  /**
   * A NumberPicker holds an int value within the range set on it; this binding sets no range.
   */
  @NonNull
  public final NumberPicker datePicker;

  @NonNull
  public final LinearLayout mapPreview;

  /**
   * Typed as Button and bound from loading_indicator; the view with that id must be a Button, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button loadingIndicator;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentDeskDateSelectionBinding(@NonNull RelativeLayout rootView, @NonNull TextView bottomSheetTitle, @NonNull Button closeBtn, @NonNull ImageView detailImage, @NonNull TextView detailHeader, @NonNull TextView detailDescription, @NonNull TextView detailMetadata, @NonNull NumberPicker datePicker, @NonNull LinearLayout mapPreview, @NonNull Button loadingIndicator) {
    this.rootView = rootView;
    this.bottomSheetTitle = bottomSheetTitle;
    this.closeBtn = closeBtn;
    this.detailImage = detailImage;
    this.detailHeader = detailHeader;
    this.detailDescription = detailDescription;
    this.detailMetadata = detailMetadata;
    this.datePicker = datePicker;
    this.mapPreview = mapPreview;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attach set to false gives the root fitting layout params while returning
   * the layout's root itself. addView runs only when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static FragmentDeskDateSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_desk_date_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeskDateSelectionBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The id is stored before each lookup, so after a break it still names the missing view. For
    // example, if close_btn is absent, the error names close_btn even when detail_image and the
    // later views exist, because nothing after the break is searched.
    missingId: {
      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.detail_image;
      ImageView detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      id = R.id.detail_header;
      TextView detailHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailHeader == null) {
        break missingId;
      }

      id = R.id.detail_description;
      TextView detailDescription = ViewBindings.findChildViewById(rootView, id);
      if (detailDescription == null) {
        break missingId;
      }

      id = R.id.detail_metadata;
      TextView detailMetadata = ViewBindings.findChildViewById(rootView, id);
      if (detailMetadata == null) {
        break missingId;
      }

      id = R.id.date_picker;
      NumberPicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.map_preview;
      LinearLayout mapPreview = ViewBindings.findChildViewById(rootView, id);
      if (mapPreview == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      Button loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentDeskDateSelectionBinding((RelativeLayout) rootView, bottomSheetTitle, closeBtn, detailImage, detailHeader, detailDescription, detailMetadata, datePicker, mapPreview, loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
