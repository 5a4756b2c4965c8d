/*
 * ViewModel exposing one observable Group, with no value until one is set.
 */
package app.core.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ItemsViewModel extends ViewModel {
    public MutableLiveData<Group> groupLiveData = new MutableLiveData<>();
}
