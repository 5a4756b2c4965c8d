package app.ui;

import com.google.android.material.textview.MaterialTextView;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Copies the chosen entry's title into the fragment's strength and shows the same text in the bound
 * view.
 */
public class StrengthMenuListener implements OnMenuItemClickListener<PowerMenuItem> {

    public final BrandsFragment parent;
    public final MaterialTextView textView;

    public StrengthMenuListener(BrandsFragment parent, MaterialTextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void onItemClick(int index, PowerMenuItem result) {
        parent.strength = result.getTitle().toString();
        this.textView.setText(result.getTitle());
        this.parent.strengthMenu.dismiss();
    }
}
