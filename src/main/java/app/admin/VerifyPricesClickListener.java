/*
 * Opens VerifypricesActivity when the admin button is tapped, using the fragment's context to
 * build the intent and the fragment to start it.
 */
package app.admin;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.VerifypricesActivity;
import com.lannofen.pharmabook.ui.admin.AdminFragment;

public class VerifyPricesClickListener implements View.OnClickListener {

    public final AdminFragment fragment;

    public VerifyPricesClickListener(AdminFragment adminFragment) {
        this.fragment = adminFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, VerifypricesActivity.class);
        fragment.startActivity(intent);
    }
}
