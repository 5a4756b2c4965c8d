/*
 * Menu callback for the alternates screen; the index is ignored and the item's title text is the
 * value stored.
 */
package app.ui;

import com.google.android.material.textview.MaterialTextView;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Binds the chosen dosage-form entry to the fragment's dosageForm field and its label.
 */
public class AlternateDosageFormMenuListener implements OnMenuItemClickListener<PowerMenuItem> {
    public final BrandAlternateFragment owner;
    public final MaterialTextView textView;

    public AlternateDosageFormMenuListener(BrandAlternateFragment f, MaterialTextView tv){
        owner = f;
        textView = tv;
    }
    @Override
    public void onItemClick(int index, PowerMenuItem result) {
        String text = result.getTitle().toString();
        owner.dosageForm = text;
        textView.setText(text);
        // The menu closes only after the field and the label both hold the new text.
        owner.dosageFormMenu.dismiss();
    }
}
