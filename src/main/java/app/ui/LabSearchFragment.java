/*
 * Lab-value search screen. onCreateView wires the progress views, the search box and the list, and
 * hands text changes to a watcher. LabSearchTask takes the search term as its first execute
 * argument and queries the labvalues table in the background. It builds a LabValue list and shows
 * it through a new DocumentAdapter, or shows a not-found message. The searchText field is used
 * only in the status messages, so it should match the term passed to execute.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DocumentAdapter;
import app.core.db.DatabaseHelper;
import app.core.model.GroupViewModel;
import app.core.model.LabValue;

import com.google.android.material.textfield.TextInputEditText;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

/**
 * Searches lab values by name. Text changes go to LabSearchTextWatcher, which receives this
 * fragment.
 */
public class LabSearchFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout progressContainer;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextInputEditText searchInput;
    public Context context;
    /**
     * Shown in the status messages; the query itself uses the execute argument instead.
     */
    public String searchText;
    public View rootView;
    public GroupViewModel viewModel;
    public DocumentAdapter adapter;

    public LabSearchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_labvaluessearch, container, false);
        rootView = view;
        context = view.getContext();
        progressContainer = view.findViewById(R.id.container_progress);
        progressBar = view.findViewById(R.id.progressbar);
        statusText = view.findViewById(R.id.txt_status);
        searchInput = view.findViewById(R.id.txt_search);
        searchInput.addTextChangedListener(new LabSearchTextWatcher(this));
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Activity-scoped, so it is shared with other fragments of the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(GroupViewModel.class);
        return view;
    }

    /**
     * Each run replaces the list's adapter with an adapter holding its own result.
     */
    public class LabSearchTask extends AsyncTask<String, Void, ArrayList> {
        /**
         * Gives listeners built from this task, such as LabBookmarkListener, access to the
         * fragment.
         */
        public LabSearchFragment fragment = LabSearchFragment.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // While the search runs, the status reads for example "Search for(iron)" and the list
            // is hidden.
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Search for(" + searchText + ")");
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public ArrayList doInBackground(String... strings) {
            // Needs at least one argument; only the first is used.
            String name = strings[0];
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            // Each column matches the search text anywhere, at its start or at its end
            String query = "SELECT * FROM labvalues WHERE (labName LIKE ? OR labName LIKE ? OR labName LIKE ?)"
                    + " OR (localizedLabSearchNames LIKE ? OR localizedLabSearchNames LIKE ? OR localizedLabSearchNames LIKE ?)"
                    + " OR(localizedLabName LIKE ? OR localizedLabName LIKE ? OR localizedLabName LIKE ?)"
                    + " OR(localizedLabFullName LIKE ? OR localizedLabFullName LIKE ? OR localizedLabFullName LIKE ?)";
            // For the term iron the patterns are %iron%, iron% and %iron. They are repeated once
            // per column so that the twelve placeholders line up with the four OR groups.
            String contains = "%" + name + "%";
            String startsWith = name + "%";
            String endsWith = "%" + name;
            String[] args = {
                    contains, startsWith, endsWith,
                    contains, startsWith, endsWith,
                    contains, startsWith, endsWith,
                    contains, startsWith, endsWith
            };
            Cursor cursor = null;
            ArrayList<LabValue> labValues = null;
            try {
                cursor = helper.database.rawQuery(query, args);
                // An empty result leaves labValues null, which onPostExecute reports as not found.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    labValues = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        LabValue value = new LabValue();
                        // getColumnIndexOrThrow throws when a column is missing. The catch below
                        // logs it, and the rows already added are still returned.
                        value.key = cursor.getInt(cursor.getColumnIndexOrThrow("pK"));
                        value.labName = cursor.getString(cursor.getColumnIndexOrThrow("labName"));
                        value.localizedLabName = cursor.getString(cursor.getColumnIndexOrThrow("localizedLabName"));
                        value.localizedLabFullName = cursor.getString(cursor.getColumnIndexOrThrow("localizedLabFullName"));
                        cursor.getString(cursor.getColumnIndexOrThrow("localizedLabSearchNames"));
                        value.metricValue = cursor.getString(cursor.getColumnIndexOrThrow("metricValue"));
                        value.imperialValue = cursor.getString(cursor.getColumnIndexOrThrow("imperialValue"));
                        value.criticalValue = cursor.getString(cursor.getColumnIndexOrThrow("criticalValue"));
                        value.labDescription = cursor.getString(cursor.getColumnIndexOrThrow("labDescription"));
                        value.lowDifferential = cursor.getString(cursor.getColumnIndexOrThrow("lowDifferential"));
                        value.highDifferential = cursor.getString(cursor.getColumnIndexOrThrow("highDifferential"));
                        value.specialInstructions = cursor.getString(cursor.getColumnIndexOrThrow("specialInstructions"));
                        value.categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("categoryId"));
                        // Adds one category lookup through the helper for each row.
                        value.categoryName = helper.getCategoryName(value.categoryId);
                        labValues.add(value);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return labValues;
        }

        @Override
        public void onPostExecute(ArrayList array) {
            super.onPostExecute(array);
            // Any non-null list is shown, even a partial one; the progress container is hidden
            // only on this path.
            if (array != null) {
                recyclerView.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
                adapter = new DocumentAdapter(context, array, new LabBookmarkListener(this));
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                // With no result, the container stays visible to carry the not-found text, and
                // only the spinner is hidden below.
                progressContainer.setVisibility(View.VISIBLE);
                statusText.setText("No Labs found for: " + searchText);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
