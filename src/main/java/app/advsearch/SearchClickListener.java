/*
 * Checks the advanced-search choices held on the fragment and, when they pass, starts the result
 * activity with them as intent extras. The drug list is rebuilt from the chip group on every tap,
 * so removed chips drop out. The checks run in a fixed order, so only the first failing rule is
 * reported.
 */
package app.advsearch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.core.model.Payload;

import com.google.android.material.chip.Chip;
import com.lannofen.pharmabook.AdvsearchResultActivity;
import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

import java.util.ArrayList;

public class SearchClickListener implements View.OnClickListener {

    public final AdvsearchFragment fragment;

    public SearchClickListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onClick(View view) {

        ViewGroup chipGroup = fragment.chipGroup;

        Context context = fragment.context;

        Intent intent;

        fragment.selectedDrugs = new ArrayList<>();

        Payload drug;

        for(int i=0; i<chipGroup.getChildCount(); i++)
        {
            // Every child of the chip group is expected to be a Chip whose tag is a Payload, as
            // DrugItemClickListener sets up.
            Chip chip = (Chip)chipGroup.getChildAt(i);

            drug = (Payload)chip.getTag();

            fragment.selectedDrugs.add(drug);
        }

        // Example: with the company filter on and no company chosen, this message shows even when
        // no drugs were added.
        if(fragment.companySearchEnabled && fragment.selectedCompanyId==-1)
        {
            Toast.makeText(fragment.context, "Kindly select a company name", Toast.LENGTH_LONG).show();
        }
        else if(fragment.dosageFormSearchEnabled && fragment.selectedDosageForm == null)
        {
            Toast.makeText(fragment.context, "Kindly select a dosage form", Toast.LENGTH_LONG).show();
        }
        else if(fragment.selectedDrugs.size()>0)
        {
            intent = new Intent(context, AdvsearchResultActivity.class);

            intent.putExtra("druglist", fragment.selectedDrugs);

            intent.putExtra("isexact", fragment.exactSearchEnabled);

            // No company-enabled flag is sent, so the id alone carries the choice, and unchecking
            // the company switch resets it to -1.
            intent.putExtra("companyid", fragment.selectedCompanyId);

            intent.putExtra("isdosageform", fragment.dosageFormSearchEnabled);

            intent.putExtra("dosageform", fragment.selectedDosageForm);

            fragment.startActivity(intent);
        }
        else
        {
            Toast.makeText(fragment.context, "Kindly select at least one drug", Toast.LENGTH_LONG).show();
        }
    }
}
