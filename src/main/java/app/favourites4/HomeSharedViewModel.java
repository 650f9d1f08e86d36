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
}
