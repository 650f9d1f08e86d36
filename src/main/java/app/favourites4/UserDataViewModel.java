/*
 * Snapshot of the user's name, first name, last name and email, each read from app preferences
 * when the view model is constructed.
 */
package app.favourites4;

import androidx.lifecycle.ViewModel;

import com.rensabex.li.interactworkspace.WSAApplication;

import app.booking2.PreferenceKey;
import calendar.Analytics;

public final class UserDataViewModel extends ViewModel {
    public final String userName;
    public final String userFirstName;
    public final String userLastName;
    public final String userEmail;

    public UserDataViewModel() {
        WSAApplication instance = WSAApplication.instance;
        Analytics.getAppPreference().getString(PreferenceKey.USER_UUID);
        // The fields are final, so preference changes made after construction do not reach an
        // existing instance.
        userName = Analytics.getAppPreference().getString(PreferenceKey.USER_NAME);
        userFirstName = Analytics.getAppPreference().getString(PreferenceKey.USER_FIRSTNAME);
        userLastName = Analytics.getAppPreference().getString(PreferenceKey.USER_LASTNAME);
        userEmail = Analytics.getAppPreference().getString(PreferenceKey.USER_EMAIL);
    }
}
