package app.ui;

import android.view.View;
import android.widget.CompoundButton;

public class ResetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MainFragment fragment;

    public ResetCheckedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking resets selectedCompanyId to -1, so no company stays selected once the company
        // row is hidden.
        fragment.companySearchEnabled = isChecked;
        if (isChecked){
            fragment.companyContainer.setVisibility(View.VISIBLE);
        }else{
            fragment.selectedCompanyId = -1;
            fragment.companyContainer.setVisibility(View.GONE);
        }
    }
}
