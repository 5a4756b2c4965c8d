/*
 * Expands or collapses the optional fields of the add-patient form on every click by toggling
 * optionalLayout.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.AddpatientActivity;

public class OptionalFieldsToggleListener implements View.OnClickListener{
    public final AddpatientActivity activity;
    public OptionalFieldsToggleListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionalLayout.toggle();
    }
}
