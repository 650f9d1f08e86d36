/*
 * Holds typed references to thirteen views of one inflated layout tree, one of which is the root
 * itself. inflate builds the tree and hands its root to bind. bind finds all twelve child ids
 * before the private constructor runs, so an instance exists only once every child has been found.
 * The fields are final and set once, so callers read them directly instead of searching the tree
 * again.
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
 * Settings: calendar sign-in (company, Google, Microsoft), the signed-in account, legal pages and versions. Fields keep the shrunk names a..n that the settings screen reads. (res/layout/fragment_landing.xml)
 */
public final class FragmentLandingBinding implements ViewBinding {
  /**
   * The root that bind received; getRoot returns it, and field a points at the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout a;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final Button k;

  @NonNull
  public final LinearLayout n;

  @NonNull
  public final TextView d;

  @NonNull
  public final Button j;

  @NonNull
  public final Button l;

  @NonNull
  public final Button m;

  @NonNull
  public final TextView g;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView e;

  /**
   * No lookups happen here, because bind has already found each child; the root parameter fills
   * both rootView and a.
   */
  private FragmentLandingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout b, @NonNull Button k, @NonNull LinearLayout n, @NonNull TextView d, @NonNull Button j, @NonNull Button l, @NonNull Button m, @NonNull TextView g, @NonNull TextView h, @NonNull TextView i, @NonNull TextView c, @NonNull TextView e) {
    this.rootView = rootView;
    this.a = rootView;
    this.b = b;
    this.k = k;
    this.n = n;
    this.d = d;
    this.j = j;
    this.l = l;
    this.m = m;
    this.g = g;
    this.h = h;
    this.i = i;
    this.c = c;
    this.e = e;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the inflater from attaching the root, so attaching stays under the caller's flag.
    View root = inflater.inflate(R.layout.fragment_landing, parent, false);
    // A caller asking to attach must pass a parent, since addView is called on it; the root keeps
    // the layout params set above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id just tried.
    // For example, if landing_login_button is absent, id stays at that value, the ten later
    // lookups never run, and the message names that button.
    missingId: {
      id = R.id.landing_default_login_layout;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.landing_login_button;
      Button k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.landing_account_layout;
      LinearLayout n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.landing_user_text;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.landing_logout_button;
      Button j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.landing_google_button;
      Button l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.landing_microsoft_button;
      Button m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.landing_about_text;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.landing_terms_text;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.landing_privacy_text;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.landing_sdk_version;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.landing_build_version;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must itself be a LinearLayout,
      // otherwise this cast throws ClassCastException instead of the missing-view error.
      return new FragmentLandingBinding((LinearLayout) rootView, b, k, n, d, j, l, m, g, h, i, c, e);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
