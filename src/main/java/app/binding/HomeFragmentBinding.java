/*
 * Inflates the personal-control home layout and resolves its views into final fields in one step.
 * inflate creates the layout detached, optionally adds it to the parent and passes the ScrollView
 * root to the private constructor. The constructor fetches twenty-one views through the find
 * helper, in field order. find throws as soon as an id is absent, so construction either yields
 * every view or fails by naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensabex.li.interactworkspace.R;

/** The personal-control home (res/layout/fragment_pca_home.xml), read by app.home2.HomeFragment and its observers. */
public final class HomeFragmentBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;
    @NonNull public final ImageView buildingImage;
    @NonNull public final View homeTextLayout;
    @NonNull public final TextView firstNameText;
    @NonNull public final View addressLayout;
    @NonNull public final TextView addressText;
    @NonNull public final TextView txtScanningInProgressMsg;
    @NonNull public final ProgressBar loadingIconView;
    @NonNull public final View permissionLayout;
    @NonNull public final Button startButton;
    @NonNull public final View networkLayout;
    @NonNull public final TextView txtErrorMsg;
    @NonNull public final TextView txtTryAgain;
    @NonNull public final TextView statusLayout;
    @NonNull public final View mainLayout;
    @NonNull public final View temperatureAndLightControlLayout;
    @NonNull public final View firstAction;
    @NonNull public final TextView btnAdjustLights;
    @NonNull public final TextView btnViewLightSettings;
    @NonNull public final View thirdAction;
    @NonNull public final TextView btnAdjustTemperature;
    @NonNull public final TextView btnViewTemperatureSettings;
    /** The try-again action of the error state. */
    @NonNull public final TextView secondAction;

    /**
     * Lookups run in the order written, so if several ids are absent, the earliest one in this
     * list is the one reported.
     */
    private HomeFragmentBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        buildingImage = find(rootView, R.id.pca_building_image);
        homeTextLayout = find(rootView, R.id.pca_home_text_layout);
        firstNameText = find(rootView, R.id.pca_first_name);
        addressLayout = find(rootView, R.id.pca_address_layout);
        addressText = find(rootView, R.id.pca_address_text);
        txtScanningInProgressMsg = find(rootView, R.id.pca_scanning_message);
        loadingIconView = find(rootView, R.id.pca_loading_icon);
        permissionLayout = find(rootView, R.id.pca_permission_layout);
        startButton = find(rootView, R.id.pca_start_button);
        networkLayout = find(rootView, R.id.pca_network_layout);
        txtErrorMsg = find(rootView, R.id.pca_error_message);
        txtTryAgain = find(rootView, R.id.pca_try_again);
        statusLayout = find(rootView, R.id.pca_status_layout);
        mainLayout = find(rootView, R.id.pca_main_layout);
        temperatureAndLightControlLayout = find(rootView, R.id.pca_controls_layout);
        firstAction = find(rootView, R.id.pca_light_action);
        btnAdjustLights = find(rootView, R.id.pca_adjust_lights);
        btnViewLightSettings = find(rootView, R.id.pca_view_light_settings);
        thirdAction = find(rootView, R.id.pca_temperature_action);
        btnAdjustTemperature = find(rootView, R.id.pca_adjust_temperature);
        btnViewTemperatureSettings = find(rootView, R.id.pca_view_temperature_settings);
        // secondAction is not looked up on its own; it refers to the very same TextView as
        // txtTryAgain. A listener or text set through either field therefore shows on both.
        secondAction = txtTryAgain;
    }

    /**
     * Generic, so each assignment takes its view type from the target field. If the layout holds a
     * different view type, ClassCastException is thrown at that assignment in the constructor, not
     * inside this method.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        // Example: if R.id.pca_start_button is absent, the message ends with that id's full
        // resource name, and the fields after it are never looked up.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pca_home, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        // The cast requires the layout's root to be a ScrollView.
        return new HomeFragmentBinding((ScrollView) root);
    }
}
