/*
 * Records the text of the tapped dosage-form keyword on the search fragment, where the search
 * button later sends it.
 */
package app.advsearch;

import android.view.View;
import android.widget.AdapterView;

import app.core.model.Keyword;

import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

public class DosageFormItemClickListener implements AdapterView.OnItemClickListener {

    public final AdvsearchFragment fragment;

    public DosageFormItemClickListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // This assumes the adapter holds Keyword items, and the cast throws on any other type.
        Keyword keyword = (Keyword)adapterView.getItemAtPosition(i);
        fragment.selectedDosageForm = keyword.text;
    }
}
