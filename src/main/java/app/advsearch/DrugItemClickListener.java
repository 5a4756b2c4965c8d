/*
 * Turns each drug picked from the suggestion list into a removable chip in the fragment's chip
 * group. It then empties the input so another drug can be typed.
 */
package app.advsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import app.core.model.Payload;

import com.google.android.material.chip.Chip;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

public class DrugItemClickListener implements AdapterView.OnItemClickListener {

    public final AdvsearchFragment fragment;

    public DrugItemClickListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Payload drug = (Payload) adapterView.getItemAtPosition(i);

        LayoutInflater layoutInflater = LayoutInflater.from(fragment.context);

        View chipView = layoutInflater.inflate(R.layout.item_chip, null);

        Chip chip = chipView.findViewById(R.id.chip);

        chip.setText(drug.name);
        // The tag carries the Payload that SearchClickListener reads back from each chip to build
        // the drug list.
        chip.setTag(drug);

        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view passed here is the chip whose close icon was tapped, so only that drug
                // leaves the selection.
                fragment.chipGroup.removeView(view);
            }
        });

        fragment.chipGroup.addView(chip);

        fragment.drugInput.setText("");
    }
}
