package app.ui;

import com.google.android.material.textview.MaterialTextView;

import c.l.a.h_2;
import c.l.a.i_2;

/**
 * Binds the chosen strength entry to the fragment's strength field and its label.
 */
public class TertiaryTextBinder implements h_2 {
    public final BrandAlternateFragment owner;
    public final MaterialTextView textView;

    public TertiaryTextBinder(BrandAlternateFragment f, MaterialTextView tv){
        owner = f;
        textView = tv;
    }

    @Override
    public void a(int index, Object result) {
        // Throws ClassCastException if result is not an i_2.
        i_2 res = (i_2) result;
        String text = res.a;
        owner.strength = text;
        textView.setText(text);
        owner.strengthMenu.i();
    }
}
