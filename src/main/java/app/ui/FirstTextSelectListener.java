package app.ui;

import com.google.android.material.textview.MaterialTextView;

import c.l.a.h_2;
import c.l.a.i_2;

/**
 * Copies the chosen entry's a into the fragment's dosage form and shows the same text in the bound
 * view.
 */
public class FirstTextSelectListener implements h_2 {

    public final BrandsFragment parent;
    public final MaterialTextView textView;

    public FirstTextSelectListener(BrandsFragment parent, MaterialTextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void a(int index, Object result) {
        final i_2 r = (i_2) result;
        parent.dosageForm = r.a;
        this.textView.setText(r.a);
        this.parent.dosageFormMenu.i();
    }
}
