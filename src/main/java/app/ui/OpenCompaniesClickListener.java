/*
 * Opens the companies screen as a new activity whenever the bound view is clicked, starting it
 * from the main fragment with that fragment's stored context.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.CompaniesActivity;

public class OpenCompaniesClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public OpenCompaniesClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(fragment.context, CompaniesActivity.class);
        fragment.startActivity(intent);
    }
}
