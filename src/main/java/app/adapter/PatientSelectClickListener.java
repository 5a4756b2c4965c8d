/*
 * Opens the quick patient-selection screen when the prescribe button is clicked, passing the brand
 * item's id as the "branditemid" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.PatientquickselectionActivity;

public class PatientSelectClickListener implements View.OnClickListener
{
    public final BrandItemAdapter adapter;

    public final BrandItemModel model;

    public PatientSelectClickListener(BrandItemAdapter adapter, BrandItemModel model)
    {
        this.adapter = adapter;

        this.model = model;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, PatientquickselectionActivity.class);
        intent.putExtra("branditemid", model.id);
        // The activity is started from the adapter's context.
        adapter.context.startActivity(intent);
    }
}
