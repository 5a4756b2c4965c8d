package app.ui;

import com.google.android.material.textview.MaterialTextView;

import c.l.a.h_2;
import c.l.a.i_2;

/**
 * Copies the chosen entry's a into the fragment's strength and shows the same text in the bound
 * view.
 */
public class SecondTextSelectListener implements h_2 {

    public final BrandsFragment parent;
    public final MaterialTextView textView;

    public SecondTextSelectListener(BrandsFragment parent, MaterialTextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void a(int index, Object result) {
        final i_2 r = (i_2) result;
        parent.strength = r.a;
        this.textView.setText(r.a);
        this.parent.strengthMenu.i();
    }
}
