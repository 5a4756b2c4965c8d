/*
 * Shows alternate brands for one product and lets the user narrow them by dosage form and
 * strength. onCreateView sets up the database, the settings and an activity-scoped view model,
 * wires the views, then starts LoadBrandsTask. That task looks up the selected brand by brandId
 * and searches for brands sharing its subcategories, using the exact-contents flag and the stored
 * pharmacy. The loaded list and its distinct strengths and dosage forms are kept in fields that
 * the filter dialog reads. Applying the dialog runs FilterBrandsTask, which repeats the same
 * search and narrows the result. Both tasks switch the same progress, list and filter views.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BrandListAdapter;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.Product;
import app.core.model.ProductListViewModel;
import app.core.model.Supplier;

import com.skydoves.powermenu.PowerMenuItem;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;
import com.skydoves.powermenu.PowerMenu;

import java.util.ArrayList;

public class BrandAlternateFragment extends Fragment {

    public RecyclerView recyclerView;
    public BrandListAdapter adapter;
    public PharmaDatabase repository;
    public ProgressBar progressBar;
    public MaterialTextView noBrandsText;
    public MaterialCheckBox exactCheckBox;
    public Context context;
    /**
     * Key of the product whose alternates are listed. It comes from the "brandid" argument, stays
     * 0 when no arguments are set, and is replaced by each product the view model emits.
     */
    public int brandId;
    /**
     * Passed to the alternate-brand search; false until the checkbox changes it.
     */
    public boolean exactContents = false;
    public Product selectedBrand;
    public AppSettings preferences;
    public LoadBrandsTask loadTask;
    public ProductListViewModel viewModel;
    public MaterialTextView statusText;
    public MaterialTextView brandsCountText;
    public RelativeLayout filterContainer;
    public ImageView filterButton;
    public ViewPager viewPager;
    /**
     * Unfiltered result of the last successful load. Reset puts it back into the adapter, and the
     * filter button refuses to open the dialog while it is null.
     */
    public ArrayList<Product> brands;
    public PowerMenu sortOrderMenu;
    public PowerMenu dosageFormMenu;
    public PowerMenu strengthMenu;
    public MaterialTextView sortOrderText;
    /**
     * sortOrder, dosageForm and strength are the filter choices shown in the dialog. Apply needs
     * sortOrder and dosageForm to be non-null, while strength may stay null. Reset clears all
     * three.
     */
    public String sortOrder;
    public MaterialTextView dosageFormText;
    public String dosageForm;
    public MaterialTextView strengthText;
    public String strength;
    /**
     * Picker options taken from each non-null load result; the strength picker is hidden while
     * strengths is null.
     */
    public ArrayList<String> strengths;
    public ArrayList<String> dosageForms;

    public BrandAlternateFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandId = getArguments().getInt("brandid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_brand_alternate, container, false);
        context = view.getContext();
        repository = PharmaDatabase.getInstance(context);
        preferences = new AppSettings(context);
        // Scoped to the host activity, so the products LiveData is shared with other fragments of
        // that activity.
        viewModel = new ViewModelProvider(getActivity()).get(ProductListViewModel.class);
        setupViews(view);
        // Each emitted product replaces brandId with its key and runs setupViews again on the same
        // root view. The new lookups and listeners replace the earlier ones, and a new load
        // replaces the running one.
        viewModel.products.observe(getViewLifecycleOwner(), product -> {
            brandId = product.key;
            setupViews(view);
            loadTask.cancel(true);
            loadTask = new LoadBrandsTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        // Initial load for the argument's brandId; later loads come from the observer and the
        // checkbox.
        loadTask = new LoadBrandsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    // Initializes the fragment's views and their listeners
    public void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview_brands);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        noBrandsText = view.findViewById(R.id.txt_nobrandsfound);
        progressBar = view.findViewById(R.id.progress_main);
        exactCheckBox = view.findViewById(R.id.chk_exactcontents);
        exactCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Cancelling the running task before starting a new one stops its stale result
                // from reaching the list, because AsyncTask skips onPostExecute for a cancelled
                // task. A reload happens only when a task exists, and exactContents is updated
                // only inside that branch.
                if (loadTask != null) {
                    loadTask.cancel(true);
                    loadTask = null;
                    exactContents = isChecked;
                    loadTask = new LoadBrandsTask();
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        viewPager = getActivity().findViewById(R.id.viewpager);
        filterContainer = view.findViewById(R.id.container_filter);
        filterButton = view.findViewById(R.id.img_brand_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog needs a completed load; until there is one, a toast is shown instead.
                if (brands != null) {
                    LayoutInflater factory = LayoutInflater.from(context);
                    final View filterView = factory.inflate(R.layout.dialog_brands_filter, null);
                    AlertDialog.Builder builder;
                    sortOrderText = filterView.findViewById(R.id.txt_ordertype);
                    if (sortOrder != null) {
                        sortOrderText.setText(sortOrder);
                    }
                    // Each tap builds a fresh two-item menu. The chosen item is handled by
                    // AlternateSortOrderMenuListener, which receives this fragment and the label
                    // it belongs to.
                    sortOrderText.setOnClickListener(view1 -> {
                        ArrayList<PowerMenuItem> list = new ArrayList<>();
                        PowerMenuItem item1 = new PowerMenuItem("Low to high price");
                        PowerMenuItem item2 = new PowerMenuItem("High to low price");
                        list.add(item1);
                        list.add(item2);
                        PowerMenu.Builder menuBuilder = new PowerMenu.Builder(context);
                        menuBuilder.addItemList(list);
                        menuBuilder.setOnMenuItemClickListener(new AlternateSortOrderMenuListener(BrandAlternateFragment.this, sortOrderText));
                        sortOrderMenu = menuBuilder.build();
                        sortOrderMenu.showAsDropDown(view1);
                    });
                    dosageFormText = filterView.findViewById(R.id.txt_dosageform);
                    if (dosageForm != null) {
                        dosageFormText.setText(dosageForm);
                    }
                    dosageFormText.setOnClickListener(view1 -> {
                        ArrayList<PowerMenuItem> list = new ArrayList<>();
                        // One menu item per dosage form from the last load, in list order.
                        for (String item : dosageForms) {
                            PowerMenuItem item1 = new PowerMenuItem(item);
                            list.add(item1);
                        }
                        PowerMenu.Builder menuBuilder = new PowerMenu.Builder(context);
                        menuBuilder.addItemList(list);
                        menuBuilder.setOnMenuItemClickListener(new AlternateDosageFormMenuListener(BrandAlternateFragment.this, dosageFormText));
                        dosageFormMenu = menuBuilder.build();
                        dosageFormMenu.showAsDropDown(dosageFormText);
                    });
                    strengthText = filterView.findViewById(R.id.txt_strength);
                    // The strength picker appears only when the last load produced a strengths
                    // list; otherwise the label is hidden and gets no listener.
                    if (strengths != null) {
                        strengthText.setVisibility(View.VISIBLE);
                        if (strength != null) {
                            strengthText.setText(strength);
                        }
                        strengthText.setOnClickListener(view1 -> {
                            ArrayList<PowerMenuItem> list = new ArrayList<>();
                            for (String item : strengths) {
                                PowerMenuItem item1 = new PowerMenuItem(item);
                                list.add(item1);
                            }
                            PowerMenu.Builder menuBuilder = new PowerMenu.Builder(context);
                            menuBuilder.addItemList(list);
                            menuBuilder.setOnMenuItemClickListener(new AlternateStrengthMenuListener(BrandAlternateFragment.this, strengthText));
                            strengthMenu = menuBuilder.build();
                            strengthMenu.showAsDropDown(strengthText);
                        });
                    } else {
                        strengthText.setVisibility(View.GONE);
                    }
                    builder = new AlertDialog.Builder(context);
                    builder.setView(filterView);
                    builder.setTitle("Filter by price");
                    builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builder buttons dismiss the dialog after this handler returns. A
                            // missing choice therefore shows a toast while the dialog still
                            // closes. The filter task starts only once sortOrder and dosageForm
                            // are both set.
                            if (sortOrder == null) {
                                Toast.makeText(context, "Select sort order type", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (dosageForm == null) {
                                Toast.makeText(context, "Select dosage form", Toast.LENGTH_LONG).show();
                                return;
                            }
                            new FilterBrandsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton("Reset", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Reset clears the three choices and shows the full loaded list again
                            // without prices; exactContents and the checkbox keep their state.
                            if (brands != null) {
                                dosageForm = null;
                                strength = null;
                                sortOrder = null;
                                adapter.brands = brands;
                                adapter.showPrice = false;
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                statusText.setVisibility(View.GONE);
                                brandsCountText.setText(brands.size() + " brands found");
                            }
                        }
                    });
                    // Not cancelable, so the dialog closes only through its buttons.
                    builder.setCancelable(false);
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(context, "Brand List is empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        brandsCountText = view.findViewById(R.id.txt_brand_total);
        statusText = view.findViewById(R.id.txt_status);
        // Runs on every setupViews call, so both events are logged at creation and again for each
        // product the view model emits.
        app.util.EventHelper.logFacebookEvent(context, "BrandAlternateFragment");
        app.util.EventHelper.logFirebaseEvent(context, null, "BrandAlternateFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the alternates for brandId off the main thread and publishes them to the list, the
     * count and the filter views.
     */
    public class LoadBrandsTask extends AsyncTask<Void, Void, ArrayList> {
        /**
         * Lets listeners built from this task reach the enclosing fragment, such as the
         * AlternateBrandSelectListener created in onPostExecute.
         */
        public final BrandAlternateFragment fragment = BrandAlternateFragment.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides the list, the filter bar and the checkbox while loading; only a non-null
            // result shows them again.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noBrandsText.setVisibility(View.GONE);
            filterContainer.setVisibility(View.GONE);
            exactCheckBox.setVisibility(View.GONE);
        }

        @Override
        public ArrayList doInBackground(Void... voids) {
            PharmaDatabase database = PharmaDatabase.getInstance(context);
            // Also stored in the field. A missing brand yields null, which the UI shows as no
            // brands found.
            selectedBrand = database.getBrandById(brandId);
            ArrayList brands = null;
            if (selectedBrand != null) {
                Supplier pos = preferences.getPot();
                // 0 is sent when no supplier is stored in the settings.
                int pharmacyId = 0;
                if (pos != null) {
                    pharmacyId = pos.key;
                }
                // Searches by the selected brand's subcategories with the current exactContents
                // flag, the pharmacy key and the stored ad company id.
                brands = repository.searchAlternateBrands(selectedBrand.subcategories, exactContents, false,
                        null, pharmacyId, preferences.getAdCompanyId());
            }
            return brands;
        }

        @Override
        public void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            // Picker options are refreshed only from a non-null result, so a null result leaves
            // the previous options in place.
            if (arrayList != null) {
                strengths = DrugUtils.distinctStrengths(arrayList);
                dosageForms = DrugUtils.dosageFormsOfGroups(arrayList);
            }
            if (arrayList != null) {
                // A new adapter is created on each load, replacing any filtered list. With 8
                // results, the count reads "8 brands found".
                brands = arrayList;
                adapter = new BrandListAdapter(context, arrayList, new AlternateBrandSelectListener(this));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                brandsCountText.setText(brands.size() + " brands found");
                filterContainer.setVisibility(View.VISIBLE);
                exactCheckBox.setVisibility(View.VISIBLE);
            } else {
                // On null, brands and the adapter from an earlier load stay in place, while the
                // filter bar and checkbox stay hidden from onPreExecute.
                noBrandsText.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Repeats the alternate search with the current settings and narrows the result by dosageForm
     * and strength, showing it with prices.
     */
    public class FilterBrandsTask extends AsyncTask<Void, Void, ArrayList> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noBrandsText.setVisibility(View.GONE);
            filterContainer.setVisibility(View.GONE);
            exactCheckBox.setVisibility(View.GONE);
        }

        @Override
        public ArrayList doInBackground(Void... voids) {
            PharmaDatabase database = PharmaDatabase.getInstance(context);
            // Same lookup and search as LoadBrandsTask, so the filter works on a fresh result
            // rather than on the brands field.
            selectedBrand = database.getBrandById(brandId);
            ArrayList brands = null;
            if (selectedBrand != null) {
                Supplier pos = preferences.getPot();
                int pharmacyId = 0;
                if (pos != null) {
                    pharmacyId = pos.key;
                }
                brands = repository.searchAlternateBrands(selectedBrand.subcategories, exactContents, false,
                        null, pharmacyId, preferences.getAdCompanyId());
            }
            return brands;
        }

        @Override
        public void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            if (arrayList != null) {
                // DrugUtils.filterBrands receives the chosen dosage form and strength; a null
                // return is treated like a failed search.
                ArrayList filteredList = DrugUtils.filterBrands(arrayList, dosageForm, strength);
                if (filteredList != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // With 12 matches and a strength of 500 mg, the count reads "12 brands
                    // filtered for (500 mg)"; without a strength it reads "12 brands filtered".
                    if (strength != null) {
                        brandsCountText.setText(filteredList.size() + " brands filtered for (" + strength + ")");
                    } else {
                        brandsCountText.setText(filteredList.size() + " brands filtered");
                    }
                    statusText.setVisibility(View.GONE);
                    // Puts the narrowed list into the existing adapter and turns prices on; the
                    // brands field keeps the unfiltered list for Reset.
                    adapter.brands = filteredList;
                    adapter.showPrice = true;
                    adapter.notifyDataSetChanged();
                    filterContainer.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    // The message names all three choices, and a null choice prints as the word
                    // null.
                    String orderText = "Sort Order: " + sortOrder + "\n";
                    String msg = "Unable to filter brands for:\n" + orderText + "Dosage Form: " + dosageForm + "\n" + "Strength: " + strength;
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(msg);
                    brandsCountText.setText("");
                    filterContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // A null search result gets the same message as a failed filter.
                recyclerView.setVisibility(View.GONE);
                String orderText = "Sort Order: " + sortOrder + "\n";
                String msg = "Unable to filter brands for:\n" + orderText + "Dosage Form: " + dosageForm + "\n" + "Strength: " + strength;
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(msg);
                brandsCountText.setText("");
                filterContainer.setVisibility(View.VISIBLE);
            }
            // The exact-contents checkbox, hidden in onPreExecute, is not shown again here, so it
            // stays hidden after a filter run until a load task completes.
            progressBar.setVisibility(View.GONE);
        }

    }

}
