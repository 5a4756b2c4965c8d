package app.ui;

import app.core.db.DrugUtils;
import c.l.a.h_2;
import c.l.a.i_2;
import com.google.android.material.textview.MaterialTextView;

/**
 * The chosen label is itself the sort key. It is stored on the fragment and in
 * DrugUtils.sortOrderLabel so the two stay equal.
 */
public class TitleSelectListener implements h_2 {

    public final BrandsFragment host;
    public final MaterialTextView titleView;

    public TitleSelectListener(BrandsFragment brandsFragment, MaterialTextView tv) {
        host = brandsFragment;
        titleView = tv;
    }

    @Override
    public void a(int index, Object type) {
        String selected = ((i_2) type).a;
        titleView.setText(selected);
        host.sortOrder = selected;
        DrugUtils.sortOrderLabel = selected;
        host.sortMenu.i();
    }
}
