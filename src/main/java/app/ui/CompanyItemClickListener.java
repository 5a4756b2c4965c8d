package app.ui;

import app.adapter.CompanyAdapter2;

import com.lannofen.pharmabook.CompaniesActivity;

/**
 * Holds the LoadCompaniesTask it was created for, and overrides no listener methods.
 */
public class CompanyItemClickListener implements CompanyAdapter2.CompanyAdapterListener {
        public final CompaniesActivity.LoadCompaniesTask companyActivity;

        public CompanyItemClickListener(CompaniesActivity.LoadCompaniesTask companyActivity) {
            this.companyActivity = companyActivity;
        }

    }
