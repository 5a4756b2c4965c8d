/*
 * Stores the text of the tapped list item on the main fragment as its selected dosage form.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.core.model.Keyword;

public class DosageFormSelectListener implements AdapterView.OnItemClickListener {
    public final MainFragment host;

    public DosageFormSelectListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be Keyword objects, since any other type makes this cast throw
        // ClassCastException.
        Keyword data = (Keyword) parent.getItemAtPosition(position);
        host.selectedDosageForm = data.text;
    }
}
