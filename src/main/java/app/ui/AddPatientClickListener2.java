package app.ui;

import android.view.View;

import com.lannofen.pharmabook.AddpatientActivity;

/**
 * Expands or collapses the optional patient fields on each click.
 */
public class AddPatientClickListener2 implements View.OnClickListener{
    public final AddpatientActivity activity;
    public AddPatientClickListener2(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionalLayout.toggle();
    }
}
