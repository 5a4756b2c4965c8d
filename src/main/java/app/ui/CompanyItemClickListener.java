/*
 * Adapter listener for the company list that holds the companies activity's loading task it is
 * built with; it declares no method bodies of its own.
 */
package app.ui;

import app.adapter.CompanyListAdapter;

import com.lannofen.pharmabook.CompaniesActivity;

public class CompanyItemClickListener implements CompanyListAdapter.CompanyAdapterListener {
        public final CompaniesActivity.LoadCompaniesTask companyActivity;

        public CompanyItemClickListener(CompaniesActivity.LoadCompaniesTask companyActivity) {
            this.companyActivity = companyActivity;
        }

    }
