/*
 * Copies a compound button's checked state into the main fragment's exactSearch flag on every
 * change.
 */
package app.ui;

import android.widget.CompoundButton;

public class ExactSearchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MainFragment owner;

    public ExactSearchCheckListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.exactSearch = isChecked;
    }
}
