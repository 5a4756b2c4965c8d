/*
 * ViewModel exposing one observable Product, with no value until one is set.
 */
package app.core.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ProductListViewModel extends ViewModel {
    public MutableLiveData<Product> products = new MutableLiveData<>();
}
