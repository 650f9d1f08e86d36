/*
 * Wraps the search bar layout in typed view fields. inflate inflates the layout without attaching
 * it, adds it to parent only when asked, and hands the root to bind. bind looks up the text field
 * and then the icon by id, and either builds the binding or throws with the name of the first id
 * it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * A search field: the text field (actionView) and its clear icon (titleView). (res/layout/layout_search_bar.xml)
 */
public final class LayoutSearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final EditText actionView;

  @NonNull
  public final ImageView titleView;

  private LayoutSearchBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText actionView, @NonNull ImageView titleView) {
    this.rootView = rootView;
    // searchContainer and rootView are the same RelativeLayout, so getRoot and searchContainer
    // return one object.
    this.searchContainer = rootView;
    this.actionView = actionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout itself rather than the parent. parent
    // must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBarBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // A failed lookup breaks out of this labelled block while id still holds the id just tried, so
    // both views share one error path.
    missingId: {
      id = R.id.searchTextField;
      EditText actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new LayoutSearchBarBinding((RelativeLayout) rootView, actionView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
