/*
 * Copies the exact-match checkbox state onto the search fragment, where SearchClickListener sends
 * it to the results screen as the isexact extra.
 */
package app.advsearch;

import android.widget.CompoundButton;

import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

public class ExactMatchCheckedListener implements CompoundButton.OnCheckedChangeListener {


    public final AdvsearchFragment fragment;

    public ExactMatchCheckedListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        fragment.exactSearchEnabled = isChecked;

    }
}
