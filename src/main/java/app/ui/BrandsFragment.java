/*
 * Shows the brands of one drug, whose id arrives as the "drugid" argument. onCreateView binds the
 * views and starts BrandLoadTask, which queries PharmaDatabase off the main thread, builds the
 * adapter and the distinct strength and dosage form options, and shows the list. BrandFilterTask
 * repeats the same query, narrows the result by the dosageForm and strength fields, then swaps the
 * new list into the adapter the load task built. Both tasks share the fragment's views, session
 * and database fields, and each shows the progress bar while it works.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;
import com.skydoves.powermenu.PowerMenu;

import java.util.ArrayList;

import app.adapter.BrandListAdapter;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.Product;
import app.core.model.Supplier;

public class BrandsFragment extends Fragment {
    public String drugId, dosageForm, strength, sortOrder;
    public RecyclerView brandsList;
    public ArrayList<Product> brands;
    public ArrayList<String> strengthOptions, dosageFormOptions;
    public ProgressBar progressBar;
    public PharmaDatabase database;
    public Context context;
    public BrandListAdapter brandAdapter;
    public MaterialTextView totalText, noBrandsText, sortText, dosageFormText, strengthText, statusText;
    public PowerMenu sortMenu, dosageFormMenu, strengthMenu;
    public ImageView filterButton;
    public RelativeLayout filterContainer;
    public AppSettings session;

    /**
     * Loads the full brand list once, when the view is created; its BrandDetailsOpener reaches the
     * fragment's context through this task's fragment field.
     */
    public class BrandLoadTask extends AsyncTask<Void, Void, ArrayList<Product>>{
        // the fragment this task belongs to, reached by the brand click listener
        final BrandsFragment fragment = BrandsFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Product> doInBackground(Void... voids) {
            database = PharmaDatabase.getInstance(context);
            // With no pot saved in the session the query gets pot id 0; otherwise it gets the
            // pot's key, along with the session's ad company id.
            Supplier pot = session.getPot();
            int potId = 0;
            if (pot != null) potId = pot.key;

            return database.listBrandsByDrugId(drugId, potId, session.getAdCompanyId());
        }

        @Override
        protected void onPostExecute(ArrayList<Product> products) {
            super.onPostExecute(products);

            // An empty result is handled like a null one: the "no brands" text shows and the
            // filter row is hidden.
            if (products != null && products.size() > 0) {
                // The strength and dosage form options are built from the whole unfiltered list.
                brands = products;

                //get distinct strengths
                strengthOptions = DrugUtils.distinctStrengths(brands);

                //Get distinct dosage forms
                dosageFormOptions = DrugUtils.dosageFormsOfGroups(brands);

                brandAdapter = new BrandListAdapter(context, brands, new BrandDetailsOpener(BrandLoadTask.this));
                brandsList.setAdapter(brandAdapter);
                // For example, 12 brands set the total text to "12 brands found".
                totalText.setText(products.size() + " brands found");
                filterContainer.setVisibility(View.VISIBLE);
                brandsList.setVisibility(View.VISIBLE);
            }else{
                noBrandsText.setVisibility(View.VISIBLE);
                filterContainer.setVisibility(View.GONE);
            }

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the brands again for the same drug, pot and ad company rather than filtering the list
     * already shown, then narrows them with DrugUtils.filterBrands using the current dosageForm
     * and strength.
     */
    public class BrandFilterTask extends AsyncTask<Void, Void, ArrayList<Product>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            // onPostExecute shows the filter row again on every outcome, but shows the list only
            // when filtering returns a list.
            brandsList.setVisibility(View.GONE);
            filterContainer.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<Product> doInBackground(Void... voids) {
            database = PharmaDatabase.getInstance(context);
            Supplier pot = session.getPot();
            int potId = 0;
            if (pot != null) potId = pot.key;

            return database.listBrandsByDrugId(drugId, potId, session.getAdCompanyId());
        }

        @Override
        protected void onPostExecute(ArrayList<Product> products) {
            super.onPostExecute(products);

            if (products != null){
                // filterBrands may return null, which is handled like a failed query below; an
                // empty non-null list still takes the success path and shows a count of 0.
                products = DrugUtils.filterBrands(products, dosageForm, strength);
                if (products != null){
                    brandsList.setVisibility(View.VISIBLE);
                    if (strength != null){
                        // For example, 3 matches with strength "500mg" read "3 brands filtered for
                        // (500mg)"; with no strength set the text is "3 brands filtered".
                        totalText.setText(products.size() + " brands filtered for (" + strength + ")");
                    }else{
                        totalText.setText(products.size() + " brands filtered");
                    }
                    statusText.setVisibility(View.GONE);
                    // The adapter from BrandLoadTask is reused: its brands list is replaced in
                    // place, price display is turned on, and notifyDataSetChanged redraws the
                    // rows.
                    brandAdapter.brands = products;
                    brandAdapter.showPrice = true;
                    brandAdapter.notifyDataSetChanged();
                    filterContainer.setVisibility(View.VISIBLE);
                }else {
                    brandsList.setVisibility(View.GONE);
                    // The message lists the current sort order, dosage form and strength; any of
                    // them that is null prints as "null".
                    String msg = "Unable to filter brands for:\n" + "Sort Order: " + sortOrder + "\n" + "Dosage Form: " + dosageForm + "\n" + "Strength: " + strength;
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(msg);
                    totalText.setText("");
                    filterContainer.setVisibility(View.VISIBLE);
                }
            }else {
                brandsList.setVisibility(View.GONE);
                String msg = "Unable to filter brands for:\n" + "Sort Order: " + sortOrder + "\n" + "Dosage Form: " + dosageForm + "\n" + "Strength: " + strength;
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(msg);
                totalText.setText("");
                filterContainer.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments drugId stays null, and that null is passed on to the brand query.
        if (getArguments() != null){
            drugId = getArguments().getString("drugid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_brands, container, false);
        // The inflated view's context is kept in a field and used by the tasks, the adapter and
        // the brand click handlers.
        context = root.getContext();
        session = new AppSettings(context);
        noBrandsText = root.findViewById(R.id.txt_nobrandsfound);
        brandsList = root.findViewById(R.id.recyclerview_brands);
        brandsList.setLayoutManager(new LinearLayoutManager(context));
        progressBar = root.findViewById(R.id.progressbar);
        filterContainer = root.findViewById(R.id.container_filter);
        filterButton = root.findViewById(R.id.img_brand_filter);
        filterButton.setOnClickListener(new FilterDialogClickListener(BrandsFragment.this));
        totalText = root.findViewById(R.id.txt_brand_total);
        statusText = root.findViewById(R.id.txt_status);

        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the load run in parallel with other
        // AsyncTasks instead of waiting on the default serial executor.
        new BrandLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
