/*
 * View model exposing one observable selected item, which starts as an explicit null so observers
 * see an empty selection until something is set.
 */
package app.location;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SelectedItemViewModel extends ViewModel {
    public final MutableLiveData selectedItem;

    public SelectedItemViewModel() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        mutableLiveData.setValue(null);
        this.selectedItem = mutableLiveData;
    }
}
