/*
 * Lists the drugs contained in one brand. The brand id comes first from the fragment arguments and
 * later from an activity-wide ViewModel. Each time the id changes, a background task reads the
 * brand's ingredient list from the encrypted database, resolves each ingredient to a drug, and
 * then installs a new adapter on the RecyclerView. Taps on a listed drug open its details screen
 * through DrugClickForwarder.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IncludedDrugAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Product;
import app.core.model.ProductListViewModel;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class BrandDrugsFragment extends Fragment {
    public Context context;
    public PharmaDatabase dbHelper;
    /**
     * Read by the background task when it builds its query, so it must be set before loadDrugs
     * runs.
     */
    public int brandId;
    public RecyclerView recyclerView;
    public IncludedDrugAdapter adapter;
    public ProductListViewModel viewModel;
    public IngredientsLoadTask loadTask;

    /**
     * Each call starts a new task on the thread pool and cancels the earlier one, so only the
     * latest brand's task sets the adapter.
     */
    public void loadDrugs(View rootView) {
        // Looks up the list and sets a fresh layout manager on every call, because the observer
        // also calls this with the same root view.
        recyclerView = rootView.findViewById(R.id.recyclerview_includeddrugs);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new IngredientsLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandId = getArguments().getInt("brandid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_included_drugs, container, false);
        context = view.getContext();
        dbHelper = PharmaDatabase.getInstance(context);
        // Scoped to the host activity, so any component of that activity that posts a Product here
        // changes which brand this fragment shows.
        viewModel = new ViewModelProvider(getActivity()).get(ProductListViewModel.class);
        // Reload the ingredients whenever another brand is selected
        viewModel.products.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object item) {
                Product brand = (Product) item;
                // Replaces the brand id from the arguments before reloading.
                brandId = brand.key;
                loadDrugs(view);
            }
        });
        // Starts a load straight away using the argument id. A later observer callback cancels
        // this load and replaces it.
        loadDrugs(view);
        return view;
    }

    public class IngredientsLoadTask extends AsyncTask<Void, Void, ArrayList> {
        /**
         * Gives DrugClickForwarder a way back to the fragment's context and to startActivity.
         */
        public final BrandDrugsFragment fragment = BrandDrugsFragment.this;

        public IngredientsLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList doInBackground(Void... voids) {
            Cursor cursor = null;
            ArrayList drugs = null;
            try {
                cursor = PharmaDatabase.database.rawQuery("SELECT Ingredients FROM pak_brands WHERE BrandId = " + brandId, null);
                // With no matching brand row, drugs stays null, so onPostExecute leaves the
                // current adapter in place.
                if (cursor.getCount() > 0) {
                    drugs = new ArrayList<>();
                    cursor.moveToFirst();
                    String value = cursor.getString(cursor.getColumnIndexOrThrow("Ingredients"));
                    // Ingredient ids are separated by single spaces. For example, "12 45" yields
                    // two lookups. Each token is trimmed before getDrugById.
                    String[] ingredients = value.split(" ");
                    for (int i = 0; i < ingredients.length; i++) {
                        Object drug = dbHelper.getDrugById(ingredients[i].trim());
                        drugs.add(drug);
                    }
                }
            } catch (Exception e) {
                Log.e("pharmabook", "ListIncludedDrugs: " + e.toString());
            } finally {
                // Closes the cursor whether or not the query or a lookup threw.
                if (cursor != null)
                    cursor.close();
            }
            return drugs;
        }

        @Override
        protected void onPostExecute(ArrayList drugs) {
            super.onPostExecute(drugs);
            if (drugs != null) {
                // Runs on the main thread, so the adapter swap is done here rather than in
                // doInBackground.
                adapter = new IncludedDrugAdapter(context, drugs, new DrugClickForwarder(this));
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
