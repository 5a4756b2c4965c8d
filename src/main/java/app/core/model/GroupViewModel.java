/*
 * ViewModel whose single observable holder carries a list of LabValue items and starts with no
 * value set.
 */
package app.core.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class GroupViewModel extends ViewModel {
    public MutableLiveData<ArrayList<LabValue>> itemLists = new MutableLiveData<>();
}
