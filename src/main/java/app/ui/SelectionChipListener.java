package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import app.core.model.Payload;
import com.google.android.material.chip.Chip;
import com.lannofen.pharmabook.R;

/**
 * When a drug suggestion is picked, adds a closable chip showing the item's name to the owner's
 * chipGroup and clears the drug input.
 */
public class SelectionChipListener implements AdapterView.OnItemClickListener {

    public final MainFragment owner;

    public SelectionChipListener(MainFragment mainFragment) {
        owner = mainFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Payload item = (Payload) adapterView.getItemAtPosition(position);

        // Inflated without a parent; the chip is attached to chipGroup separately below.
        View triChip = LayoutInflater.from(owner.context).inflate(R.layout.item_chip, null);
        Chip chip = triChip.findViewById(R.id.chip);
        chip.setText(item.name);
        // The tag carries the picked Payload, so whoever reads chipGroup can recover the item.
        // Picking the same item twice adds two chips.
        chip.setTag(item);

        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed to this listener is the chip itself, so this removes only that
                // chip.
                owner.chipGroup.removeView(v);
            }
        });

        owner.chipGroup.addView(chip);
        owner.drugInput.setText("");
    }
}
