/*
 * Binds a CoordinatorLayout-rooted layout and exposes eight views plus a nested
 * LayoutSearchBarBinding for the search bar. bind finds search_toolbar first and wraps it with
 * LayoutSearchBarBinding.bind before looking up the other seven ids, so the nested binding exists
 * before this one is built. inflate creates the tree and calls bind. The container field and
 * getRoot both give the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Search points of interest: the search field, recent searches, suggestions and an empty note. (res/layout/fragment_search_poi.xml)
 */
public final class FragmentSearchPoiBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView, filled from the constructor's root parameter rather than by a
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * A binding object, not a View; callers reach the search bar's views through it.
   */
  @NonNull
  public final LayoutSearchBarBinding toolbar;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final LinearLayout recentSearchesLayout;

  @NonNull
  public final TextView recentSearchesHeader;

  @NonNull
  public final RecyclerView recentSearchesList;

  @NonNull
  public final RecyclerView suggestionsList;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Stores the root twice, as rootView and as container, together with the nested toolbar binding
   * and the seven checked views.
   */
  private FragmentSearchPoiBinding(@NonNull CoordinatorLayout rootView, @NonNull LayoutSearchBarBinding toolbar, @NonNull ImageView iconView, @NonNull LinearLayout searchContainer, @NonNull LinearLayout recentSearchesLayout, @NonNull TextView recentSearchesHeader, @NonNull RecyclerView recentSearchesList, @NonNull RecyclerView suggestionsList, @NonNull LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.container = rootView;
    this.toolbar = toolbar;
    this.iconView = iconView;
    this.searchContainer = searchContainer;
    this.recentSearchesLayout = recentSearchesLayout;
    this.recentSearchesHeader = recentSearchesHeader;
    this.recentSearchesList = recentSearchesList;
    this.suggestionsList = suggestionsList;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPoiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params; the root joins it through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchPoiBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Eight lookups in field order, starting with search_toolbar and ending with empty_layout; a
    // missing id breaks out with id still holding it.
    missingId: {
      id = R.id.search_toolbar;
      // Fetched as a plain View because it is not stored directly; it is handed to
      // LayoutSearchBarBinding.bind on the next step.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // Runs before the icon_view lookup, while id still holds search_toolbar.
      LayoutSearchBarBinding toolbar = LayoutSearchBarBinding.bind(toolbarView);

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.recent_searches_layout;
      LinearLayout recentSearchesLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesLayout == null) {
        break missingId;
      }

      id = R.id.recent_searches_header;
      TextView recentSearchesHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesHeader == null) {
        break missingId;
      }

      id = R.id.recent_searches_list;
      RecyclerView recentSearchesList = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesList == null) {
        break missingId;
      }

      id = R.id.suggestions_list;
      RecyclerView suggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsList == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed, which matches rootView and
      // container.
      return new FragmentSearchPoiBinding((CoordinatorLayout) rootView, toolbar, iconView, searchContainer, recentSearchesLayout, recentSearchesHeader, recentSearchesList, suggestionsList, emptyLayout);
    }
    // Builds the message from the failed id's resource name and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
