/*
 * Binds a layout with a RelativeLayout root and keeps ten child views, including a
 * WeekCalendarView and the app's WeekView. bind looks the children up in declaration order and
 * constructs only when all ten are present. inflate creates the tree from fragment_schedule and
 * calls bind. The coordinatorLayout field is a child found by id, a different view from the root
 * that getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

/**
 * My schedule: the week strip, the meetings of the day (or a loading row / an empty note). (res/layout/fragment_schedule.xml)
 */
public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found beneath the root by id, so it is a separate view from rootView and is not the object
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout scheduleContainer;

  @NonNull
  public final WeekCalendarView weekCalendarView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final WeekView weekView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final Button bookButton;

  /**
   * Stores ten views that bind has already checked, with the root kept apart from all of them.
   */
  private FragmentScheduleBinding(@NonNull RelativeLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout loginContainer, @NonNull Button loginButton, @NonNull LinearLayout scheduleContainer, @NonNull WeekCalendarView weekCalendarView, @NonNull LinearLayout progressLayout, @NonNull RelativeLayout contentLayout, @NonNull WeekView weekView, @NonNull TextView emptyView, @NonNull Button bookButton) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.loginContainer = loginContainer;
    this.loginButton = loginButton;
    this.scheduleContainer = scheduleContainer;
    this.weekCalendarView = weekCalendarView;
    this.progressLayout = progressLayout;
    this.contentLayout = contentLayout;
    this.weekView = weekView;
    this.emptyView = emptyView;
    this.bookButton = bookButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root layout params from that parent without attaching
    // it; the attach, if requested, happens next.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // Ten lookups run in field order, starting with coordinator_layout and ending with
    // book_button. The first null breaks out with id holding that lookup's id, so the message
    // reports the earliest missing view.
    missingId: {
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.schedule_container;
      LinearLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      id = R.id.week_calendar_view;
      // findChildViewById is generic, so the assignment casts the result to WeekCalendarView; a
      // view with this id but another class would throw ClassCastException rather than the
      // missing-view error.
      WeekCalendarView weekCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (weekCalendarView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.week_view;
      // The same generic cast applies here, so the view under week_view has to be a WeekView.
      WeekView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.book_button;
      Button bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; its coordinator_layout child was matched by id,
      // not taken as the root.
      return new FragmentScheduleBinding((RelativeLayout) rootView, coordinatorLayout, loginContainer, loginButton, scheduleContainer, weekCalendarView, progressLayout, contentLayout, weekView, emptyView, bookButton);
    }
    // id still holds the failed lookup, and its resource name is put into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
