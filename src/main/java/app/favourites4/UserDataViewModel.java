package app.favourites4;

import androidx.lifecycle.ViewModel;

import com.rensabex.li.interactworkspace.WSAApplication;

import app.booking2.PreferenceKey;
import app.util.AppServices;

public final class UserDataViewModel extends ViewModel {
    public final String userName;
    public final String userFirstName;
    public final String userLastName;
    public final String userEmail;

    /**
     * Every field is read from preferences once here and never refreshed. A new instance is needed
     * to see changed user data.
     */
    public UserDataViewModel() {
        WSAApplication instance = WSAApplication.instance;
        AppServices.getAppPreference().getString(PreferenceKey.USER_UUID);
        userName = AppServices.getAppPreference().getString(PreferenceKey.USER_NAME);
        userFirstName = AppServices.getAppPreference().getString(PreferenceKey.USER_FIRSTNAME);
        userLastName = AppServices.getAppPreference().getString(PreferenceKey.USER_LASTNAME);
        userEmail = AppServices.getAppPreference().getString(PreferenceKey.USER_EMAIL);
    }
}
