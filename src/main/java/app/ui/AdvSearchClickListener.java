package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.lannofen.pharmabook.AdvsearchResultActivity;

import app.core.model.Payload;

import java.util.ArrayList;

/**
 * Collects the drugs held by the chips, checks the advanced search options, then opens the result
 * activity.
 */
public class AdvSearchClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public AdvSearchClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // genericDrugs is rebuilt from the chips on every click, even when a check below fails and
        // no activity starts.
        ViewGroup chipContainer = fragment.chipGroup;
        Context context = fragment.context;

        // Initialize the global list
        fragment.genericDrugs = new ArrayList<>();

        // Populate the list
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            // Every child of the chip group must be a Chip tagged with a Payload; anything else
            // throws ClassCastException.
            Chip chip = (Chip) chipContainer.getChildAt(index);
            Payload drug = (Payload) chip.getTag();
            fragment.genericDrugs.add(drug);
        }

        // Validate and start the search activity
        if (fragment.companySearchEnabled && fragment.selectedCompanyId == -1) {
            // Show an error if no company is selected
            Toast.makeText(fragment.context, "Kindly select a company name", Toast.LENGTH_LONG).show();
        } else if (fragment.dosageFormSearchEnabled && fragment.selectedDosageForm == null) {
            // Show an error if no dosage form is selected
            Toast.makeText(fragment.context, "Kindly select a dosage form", Toast.LENGTH_LONG).show();
        } else if (fragment.genericDrugs.size() > 0) {
            // Start the AdvsearchResultActivity with the required data
            Intent intent = new Intent(context, AdvsearchResultActivity.class);
            // Only the first failing check shows a toast, in the order company, dosage form, then
            // drug count. These extras are sent only when every check passes.
            intent.putExtra("druglist", fragment.genericDrugs);
            intent.putExtra("isexact", fragment.exactSearch);
            intent.putExtra("companyid", fragment.selectedCompanyId);
            intent.putExtra("isdosageform", fragment.dosageFormSearchEnabled);
            intent.putExtra("dosageform", fragment.selectedDosageForm);

            fragment.startActivity(intent);
        } else {
            // Show an error if no drugs are selected
            Toast.makeText(fragment.context, "Kindly select at least one drug", Toast.LENGTH_LONG).show();
        }
    }
}
