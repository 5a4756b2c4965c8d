package app.ui;

import android.view.View;

import com.lannofen.pharmabook.AddpatientActivity;

public class RequiredFieldsToggleListener implements View.OnClickListener {
    public final AddpatientActivity activity;

    public RequiredFieldsToggleListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Expands or collapses the required patient fields on each click.
        activity.requiredExpandable.toggle();
    }
}
