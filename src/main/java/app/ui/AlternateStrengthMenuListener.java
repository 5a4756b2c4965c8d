/*
 * Menu callback for the alternates screen; the index is ignored and the title text becomes the
 * strength.
 */
package app.ui;

import com.google.android.material.textview.MaterialTextView;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Binds the chosen strength entry to the fragment's strength field and its label.
 */
public class AlternateStrengthMenuListener implements OnMenuItemClickListener<PowerMenuItem> {
    public final BrandAlternateFragment owner;
    public final MaterialTextView textView;

    public AlternateStrengthMenuListener(BrandAlternateFragment f, MaterialTextView tv){
        owner = f;
        textView = tv;
    }

    @Override
    public void onItemClick(int index, PowerMenuItem result) {
        String text = result.getTitle().toString();
        owner.strength = text;
        textView.setText(text);
        // The menu closes only after the field and the label both hold the new text.
        owner.strengthMenu.dismiss();
    }
}
