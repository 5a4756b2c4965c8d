/*
 * Filters the company list in CompaniesActivity as the user types. It swaps the adapter's list and
 * switches between the list and a status message. A term of two or more characters matches
 * anywhere in a company name, ignoring case, and an empty field restores the full list. A single
 * character matches neither branch, so the previous result stays on screen.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannofen.pharmabook.CompaniesActivity;

import java.util.ArrayList;

import app.core.model.Supplier;

public class CompanyFilterWatcher implements TextWatcher {

    public final CompaniesActivity activity;

    public CompanyFilterWatcher(CompaniesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String term = s.toString();
        // Both sides are lowercased, so the term "ph" matches a company named "Pharma Co".
        if (term.length() >= 2) {
            ArrayList<Supplier> results = activity.companies;
            ArrayList<Supplier> filtered = new ArrayList<>();

            // If the activity's list is null, filtered stays empty and the no-match message is
            // shown.
            if (results != null) {
                for (Supplier company : results) {
                    if (company.name.toLowerCase().
                            contains(term.toLowerCase())) {
                        filtered.add(company);
                    }
                }
            }


            // An empty result becomes null, which sends control to the status-message branch
            // below.
            if(filtered.size() < 1) {
                filtered = null;
            }

            if (filtered != null) {
                activity.adapter.companies =
                        filtered;
                activity.adapter.notifyDataSetChanged();
                activity.statusText.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
            } else {
                activity.statusText.setText("No company found for: " + term);
                activity.recyclerView.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.VISIBLE);
            }

        } else if (term.length() < 1) {
            activity.statusText.setVisibility(View.GONE);
            // The adapter gets back the activity's full list itself, replacing any filtered copy.
            activity.adapter.companies = activity.companies;
            activity.adapter.notifyDataSetChanged();
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after
    ) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
