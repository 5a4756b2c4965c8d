/*
 * On a tap in the company brand list, this closes the open BrandDetailsActivity through its static
 * finishActivity. It then starts a new one with the brand's key as "id" and its name as "name".
 */
package app.ui;

import android.content.Intent;

import app.adapter.BrandListAdapter;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.CompanybrandsActivity;

public class BrandOpenListener implements BrandListAdapter.BrandSelectionListener
{
    public final CompanybrandsActivity.LoadBrandsTask owner;
    public BrandOpenListener(CompanybrandsActivity.LoadBrandsTask o){
        owner = o;
    }

    @Override
    public void onBrandSelected(app.core.model.Product brand) {

        // This runs before startActivity, so whatever it closes is the screen from before this
        // tap, not the one being started.
        BrandDetailsActivity.finishActivity();

        Intent intent = new Intent(owner.activity.context, BrandDetailsActivity.class);
        intent.putExtra("id", brand.key);
        intent.putExtra("name", brand.name);
        owner.activity.context.startActivity(intent);
    }

}
