package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import app.adapter.BrandListAdapter;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.Product;
import app.core.model.Supplier;
import app.util.EventHelper;

import java.util.ArrayList;

/**
 * Lists brands whose ingredient list matches drugId and that have more than one ingredient. The
 * list is loaded off the main thread each time the view is created.
 */
public class CombinationFragment extends Fragment {

    public Context context;
    public PharmaDatabase database;
    public RecyclerView recyclerView;
    public BrandListAdapter adapter;
    public String drugId;
    public MaterialTextView noResultsText;
    public AppSettings userPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments drugId stays null, and the query patterns are then built from the
            // text "null".
            drugId = getArguments().getString("brandid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_combination, container, false);
        context = view.getContext();
        // Must be set before the task starts, because doInBackground reads the selected and pinned
        // companies from it.
        userPrefs = new AppSettings(context);
        recyclerView = view.findViewById(R.id.recyclerview_brands);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        noResultsText = view.findViewById(R.id.txt_nobrandsfound);

        // loading brands by drug ID
        CombinationLoadTask loadTask = new CombinationLoadTask();
        // The thread pool executor lets this load run beside other AsyncTasks instead of waiting
        // in the default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // log combination fragment screen usage
        EventHelper.logFacebookEvent(context,"CombinationFragment");
        EventHelper.logFirebaseEvent(context, null,  "CombinationFragment");

        return view;
    }

    /**
     * Returns null when there are no rows or when the query fails. onPostExecute shows the "no
     * brands" text in both cases.
     */
    public class CombinationLoadTask extends AsyncTask<Void, Void, ArrayList<Product>> {
        public final CombinationFragment fragment = CombinationFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<Product> doInBackground(Void... voids) {

            database = PharmaDatabase.getInstance(context);

            // Stays 0 when no company is selected. Only a brand whose CompanyId is 0 would then
            // count as selected.
            int companyId = 0;
            Supplier supplier = userPrefs.getPot();
            if (supplier != null) {
                companyId = supplier.key;
            }

            int pinnedCompanyId = userPrefs.getAdCompanyId();

            // brands with more than one ingredient whose ingredient list ends with,
            // contains or starts with the given ingredient
            String query = "SELECT pak_brands.BrandId, pak_brands.BrandName, pak_brands.IngredientsTitle, pak_companies.CompanyName, pak_companies.CompanyId FROM pak_brands  INNER JOIN pak_companies ON pak_companies.CompanyId = pak_brands.CompanyId   WHERE (pak_brands.Ingredients LIKE ? OR pak_brands.Ingredients LIKE ? OR pak_brands.Ingredients LIKE ? ) AND IngredientsCount > 1 ";
            // The ids are space-separated: for drugId "12" the patterns are "% 12", "% 12 %" and
            // "12 %", so 112 does not match.
            String[] args = {"% " + drugId, "% " + drugId + " %", drugId + " %"};

            ArrayList<Product> brands = null;
            Cursor cursor = null;
            try {
                // The patterns are bound as arguments, not pasted into the SQL text.
                cursor = PharmaDatabase.database.rawQuery(query, args);
                // With zero rows brands stays null rather than empty, so the empty-result text is
                // shown.
                if (cursor.getCount() > 0) {
                    brands = new ArrayList<>();
                    Product pinnedBrand = null;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Product brand = new Product();
                        brand.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                        brand.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                        brand.description = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
                        brand.stock = cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId"));
                        brand.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));
                        if (brand.stock == pinnedCompanyId && pinnedBrand == null) {
                            brand.selected = true;
                        }
                        // This runs one extra details lookup per row on the background thread.
                        brand.brandItems = database.getBrandItemsList(brand.key);
                        brand.tags = DrugUtils.dosageFormsOfBrands(brand.brandItems);
                        // the selected company's brands go first; the pinned company's first brand is put on top
                        // at the end, and its later brands stay in the list as they are read
                        if (brand.stock == companyId) {
                            brand.inStock = true;
                            brands.add(0, brand);
                        } else if (brand.selected) {
                            pinnedBrand = brand;
                        } else {
                            brands.add(brand);
                        }
                        cursor.moveToNext();
                    }
                    if (pinnedBrand != null) {
                        // This is added last, so the pinned brand sits above the selected-company
                        // brands.
                        brands.add(0, pinnedBrand);
                    }
                }
            } catch (Exception e) {
                // After an error, whatever is in brands at this point is returned, which may be
                // null.
                Log.e("pharmabook", "ListBrandsByDrugIdCombination: " + e.toString());
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return brands;
        }

        @Override
        public void onPostExecute(ArrayList<Product> result) {
            super.onPostExecute(result);

            if (result != null) {
                // The listener wraps this task so that item clicks can reach the fragment.
                adapter = new BrandListAdapter(context, result, new CombinationBrandDetailsOpener(this));
                recyclerView.setAdapter(adapter);
            } else {
                noResultsText.setVisibility(View.VISIBLE);
            }
        }

    }

}
