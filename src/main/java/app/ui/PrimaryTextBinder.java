package app.ui;

import app.core.db.DrugUtils;

import com.google.android.material.textview.MaterialTextView;

import c.l.a.h_2;
import c.l.a.i_2;

/**
 * Binds the chosen sort-order entry to its label, the fragment's sortOrder field and the static
 * DrugUtils.sortOrderLabel.
 */
public class PrimaryTextBinder implements h_2 {
    public final BrandAlternateFragment owner;
    public final MaterialTextView textView;

    public PrimaryTextBinder(BrandAlternateFragment f, MaterialTextView tv){
        owner = f;
        textView = tv;
    }

    /**
     * Throws ClassCastException if result is not an i_2.
     */
    @Override
    public void a(int index, Object result) {
        i_2 res = (i_2) result;
        String text = res.a;
        textView.setText(text);
        owner.sortOrder = text;
        DrugUtils.sortOrderLabel = text;
        owner.sortOrderMenu.i();
    }
}
