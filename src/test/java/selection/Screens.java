/*
 * Helpers for the Robolectric screen tests, built around the main looper. await polls that looper
 * until a condition holds, and list and find locate views by depth-first search. rows and texts
 * lay out a RecyclerView and read each row's visible text, and tapRow clicks the first row whose
 * text matches. nextStarted reads the activity the app launched. Each helper idles the main looper
 * before it reads or after it acts, because the app's callbacks run only when the test drives that
 * looper.
 */
package selection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the selection tests do on a screen: wait for the server's answer, read rows, tap one. */
final class Screens {
    private Screens() {}

    /** Idles the main looper until the condition holds (answers come on OkHttp threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 60,000 ms and each round sleeps 20 ms, so the condition is checked
        // roughly 3,000 times at most.
        long end = System.currentTimeMillis() + 60_000;
        // A do-while loop checks the condition at least once, after one idle, before any sleep.
        do {
            // Idling first runs the callbacks that other threads posted to the main looper, so the
            // condition sees their effects.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }

    static RecyclerView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Pre-order depth-first search: the view itself is tested first, then each child in index
     * order. The first match wins, subclasses included, and null means no match anywhere in the
     * subtree.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts of each row of the list. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A measure spec of 0 is UNSPECIFIED with size 0. The explicit layout to 1080x1920 is what
        // makes the RecyclerView create child views for its items, and only those children are
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /**
     * Views that are not VISIBLE give an empty string for their whole subtree. A TextView,
     * including any subclass, returns its own text without descending. A group joins the non-empty
     * texts of its children with single spaces, so a row holding "Harbour" and "Office" yields
     * "Harbour Office".
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) all.append(all.length() == 0 ? "" : " ").append(text);
            }
        }
        return all.toString();
    }

    /** Taps the row that shows the text (the view of the row that listens to taps). */
    static void tapRow(RecyclerView list, String text) {
        // Called for its layout side effect, so that the list has child views before they are
        // scanned.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // This is a substring match and the first row in child order wins, so "Harbour" would
            // also match a row reading "Harbour Office".
            if (texts(row).contains(text)) {
                // The click goes to the row itself or to its first descendant, in depth-first
                // order, that has a click listener.
                clickable(row).performClick();
                // Runs the work the click handler posted, such as starting the next activity.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The failure message lists every row's text.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity that the app started last, or null. */
    static Intent nextStarted() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
        // return successive launches and null once none are left.
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }
}
