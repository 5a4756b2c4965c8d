package app.ui;

import app.core.db.DrugUtils;
import com.google.android.material.textview.MaterialTextView;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Applies a sort order picked from the menu by copying the item's title into the label view, the
 * host fragment and a static field, then closes the host's sort menu.
 */
public class SortOrderMenuListener implements OnMenuItemClickListener<PowerMenuItem> {

    public final BrandsFragment host;
    public final MaterialTextView titleView;

    public SortOrderMenuListener(BrandsFragment brandsFragment, MaterialTextView tv) {
        host = brandsFragment;
        titleView = tv;
    }

    @Override
    public void onItemClick(int index, PowerMenuItem type) {
        String selected = type.getTitle().toString();
        titleView.setText(selected);
        host.sortOrder = selected;
        // The static field makes the chosen label readable through DrugUtils. Nothing here
        // re-sorts the list itself.
        DrugUtils.sortOrderLabel = selected;
        host.sortMenu.dismiss();
    }
}
