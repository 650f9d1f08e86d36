package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import backend.WorkspaceServer;
import keystore.AndroidKeyStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the launcher activity (SplashScreenActivity) in Robolectric and
 * follows the screens it starts, printing each screen it reaches (its activity and visible texts).
 * Where a screen waits for the user, it ticks its boxes and presses the button that accepts or
 * goes on. The stand-in backend (stubs/backend) runs meanwhile, and the app's base URL points at it.
 * Run: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final Pattern GO_ON = Pattern.compile("(?i).*(accept|agree|allow|continue|next|ok).*");
    private static final int MOST_SCREENS = 12;

    @Test
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        try (WorkspaceServer backend = new WorkspaceServer()) {
            // The app's base URL setting points at the stand-in backend.
            System.setProperty("wsa.baseUrl", backend.baseUrl());
            System.out.println("Stand-in backend on " + backend.baseUrl());
            walk();
        }
    }

    private void walk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(current);
        for (int screen = 0; screen < MOST_SCREENS; screen++) {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                tickBoxes(current.getWindow().getDecorView());
                Button goOn = findButton(current.getWindow().getDecorView());
                if (goOn == null) break;
                System.out.println("-> press \"" + goOn.getText() + "\"");
                goOn.performClick();
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) break;
            }
            System.out.println("-> starts " + next.getComponent().getClassName());
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
            show(current);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("   " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** Ticks each visible box that is not ticked yet (a screen that asks for consent). */
    private static void tickBoxes(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof CheckBox && !((CheckBox) view).isChecked()) {
            System.out.println("-> tick \"" + ((CheckBox) view).getText() + "\"");
            view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tickBoxes(group.getChildAt(i));
        }
    }

    private static Button findButton(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof Button && !(view instanceof CompoundButton) && view.isEnabled() && GO_ON.matcher(((Button) view).getText()).matches()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
