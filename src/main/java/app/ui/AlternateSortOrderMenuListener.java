/*
 * Menu callback for the alternates screen that ignores the index and keeps the chosen title as the
 * sort order.
 */
package app.ui;

import app.core.db.DrugUtils;

import com.google.android.material.textview.MaterialTextView;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Binds the chosen sort-order entry to its label, the fragment's sortOrder field and the static
 * DrugUtils.sortOrderLabel.
 */
public class AlternateSortOrderMenuListener implements OnMenuItemClickListener<PowerMenuItem> {
    public final BrandAlternateFragment owner;
    public final MaterialTextView textView;

    public AlternateSortOrderMenuListener(BrandAlternateFragment f, MaterialTextView tv){
        owner = f;
        textView = tv;
    }

    @Override
    public void onItemClick(int index, PowerMenuItem result) {
        String text = result.getTitle().toString();
        textView.setText(text);
        owner.sortOrder = text;
        // This static value is shared across the process, so each choice here overwrites whatever
        // value was set before.
        DrugUtils.sortOrderLabel = text;
        owner.sortOrderMenu.dismiss();
    }
}
