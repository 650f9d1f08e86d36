package app.favourites4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class HomeSharedViewModel extends ViewModel {
    public final MutableLiveData mutableState = new MutableLiveData();
    /**
     * state is the same instance as mutableState, not a read-only view.
     */
    public final MutableLiveData state = mutableState;
    public final MutableLiveData mutableEvents = new MutableLiveData();
    public final MutableLiveData events = mutableEvents;
    /** Posted to make the home screen switch to the notifications tab. */
    public final MutableLiveData navigateNotificationsFragment = new MutableLiveData();
    /** Posted to make the home screen switch to the settings tab. */
    public final MutableLiveData navigateSettingCheckListFragment = new MutableLiveData();
    /** Set by the office tab's "view all" on meetings. */
    public final MutableLiveData showAllMeetings = new MutableLiveData();
    /** Set once the user's project details are loaded. */
    public final MutableLiveData isUserProjectPresent = new MutableLiveData();
}
