/*
 * Shows lab-value categories in a RecyclerView. onCreateView inflates the layout, binds the
 * ItemsViewModel shared with the host activity and starts LoadCategoriesTask. The task hides the
 * list behind a progress bar, reads the categories and each one's lab values off the main thread,
 * then installs a CategoryAdapter and publishes the first category to the view model once. The
 * public fields are the state the task uses, so they must be assigned before the task is started.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CategoryAdapter;
import app.core.db.DatabaseHelper;
import app.core.model.Group;
import app.core.model.ItemsViewModel;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;

public class LabValuesListFragment extends Fragment {
    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ItemsViewModel viewModel;
    public ViewPager viewPager;
    public ProgressBar progressBar;
    /**
     * Once true, later loads by this fragment instance leave groupLiveData unchanged.
     */
    public boolean categoriesLoaded=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_labvalueslist, container, false);
        // The context comes from the inflated view and is reused by the background task for
        // database access and by the adapter.
        context=rootView.getContext();

		    //Initialize View Model shared with the host activity
        viewModel = new ViewModelProvider(getActivity()).get(ItemsViewModel.class);
        //access view pager of the host activity
        viewPager=getActivity().findViewById(R.id.viewpager);

        progressBar=rootView.findViewById(R.id.progressbar);

        recyclerView = rootView.findViewById(R.id.recyclerview_category);

        //Initialize layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // execute Load Categories Task
        new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    /**
     * The three callbacks run in order: onPreExecute and onPostExecute on the UI thread, and
     * doInBackground on a pool thread between them.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, ArrayList<Group>> {
        /**
         * This gives objects that hold only the task, such as CategoryItemListener, a way to reach
         * the fragment.
         */
        public LabValuesListFragment fragment = LabValuesListFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden until onPostExecute decides whether there is anything to show.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<Group> doInBackground(Void... voids) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            Cursor categoryCursor = null;
            // categories stays null when the table has no rows or the query throws before the
            // first row; onPostExecute treats null as nothing to show.
            ArrayList<Group> categories = null;
            try {
                categoryCursor = databaseHelper.database.rawQuery("SELECT * FROM categories ORDER BY categoryName ASC", null);
                if (categoryCursor.getCount() > 0) {
                    categoryCursor.moveToFirst();
                    categories = new ArrayList <>();
                    while (categoryCursor.isAfterLast() == false) {
                        Group group = new Group();
                        group.key = categoryCursor.getInt(categoryCursor.getColumnIndexOrThrow("pK"));
                        group.name = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("categoryName"));
                        // the image column is read but not stored
                        categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("image"));
                        group.description = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("sampleValues"));
                        // This is called once per category row, so N categories mean N lab-value
                        // loads on the background thread.
                        group.items=databaseHelper.loadLabValuesByCategory(group.key);
                        // A null result is replaced with an empty list so every group handed to
                        // the adapter has a list.
                        if (group.items == null) group.items = new ArrayList<>();
                        categories.add(group);
                        categoryCursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // An exception part-way through the loop still returns the categories added before
                // it, because the list already exists by then.
                Log.e("pharmabook", e.toString());
            } finally {
                if (categoryCursor != null) {
                    categoryCursor.close();
                }
            }
            return categories;
        }

        @Override
        protected void onPostExecute(ArrayList<Group> items) {
            super.onPostExecute(items);
            // With null, the list stays GONE and only the progress bar is hidden below.
            if (items != null) {
                adapter = new CategoryAdapter(context, items, new CategoryItemListener(LoadCategoriesTask.this));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);

                // publish the first category once
                if (categoriesLoaded == false) {
                    // The first entry is the alphabetically first category name, because of the
                    // ORDER BY in the query.
                    viewModel.groupLiveData.setValue(items.get(0));
                    categoriesLoaded=true;
                }

            }
            // The progress bar is hidden on every outcome, including an empty or failed load.
            progressBar.setVisibility(View.GONE);

        }
    }
}
