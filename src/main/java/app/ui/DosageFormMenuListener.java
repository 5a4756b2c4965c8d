package app.ui;

import com.google.android.material.textview.MaterialTextView;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Copies the chosen entry's title into the fragment's dosage form and shows the same text in the bound
 * view.
 */
public class DosageFormMenuListener implements OnMenuItemClickListener<PowerMenuItem> {

    public final BrandsFragment parent;
    public final MaterialTextView textView;

    public DosageFormMenuListener(BrandsFragment parent, MaterialTextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void onItemClick(int index, PowerMenuItem result) {
        parent.dosageForm = result.getTitle().toString();
        this.textView.setText(result.getTitle());
        this.parent.dosageFormMenu.dismiss();
    }
}
