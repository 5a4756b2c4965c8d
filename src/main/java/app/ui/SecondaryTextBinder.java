package app.ui;

import com.google.android.material.textview.MaterialTextView;

import c.l.a.h_2;
import c.l.a.i_2;

/**
 * Binds the chosen dosage-form entry to the fragment's dosageForm field and its label.
 */
public class SecondaryTextBinder implements h_2 {
    public final BrandAlternateFragment owner;
    public final MaterialTextView textView;

    public SecondaryTextBinder(BrandAlternateFragment f, MaterialTextView tv){
        owner = f;
        textView = tv;
    }
    @Override
    public void a(int index, Object result) {
        // Throws ClassCastException if result is not an i_2.
        i_2 res = (i_2) result;
        String text = res.a;
        owner.dosageForm = text;
        textView.setText(text);
        owner.dosageFormMenu.i();
    }
}
