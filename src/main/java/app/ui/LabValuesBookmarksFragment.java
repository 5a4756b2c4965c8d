/*
 * Lists the stored lab-value bookmarks. The first load runs off the UI thread in
 * LoadBookmarksTask, which hides the list behind a progress bar until UserDataHelper returns.
 * Later updates come through the activity-scoped GroupViewModel: whenever itemLists gets a new
 * list, such as after BookmarkLabListener inserts a bookmark, the observer replaces the adapter.
 * Both paths build a DocumentAdapter without a row listener.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DocumentAdapter;
import app.core.db.UserDataHelper;
import app.core.model.GroupViewModel;
import app.core.model.LabValue;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;

public class LabValuesBookmarksFragment extends Fragment {
    public Context context;
    public GroupViewModel viewModel;
    public RecyclerView recyclerView;
    public DocumentAdapter adapter;
    public ProgressBar progressBar;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_labvaluesbm, container, false);
        context = rootView.getContext();
        // Scoping to the activity shares one GroupViewModel with LabValuesDocumentFragment, whose
        // bookmark action sets itemLists.
        viewModel = new ViewModelProvider(getActivity()).get(GroupViewModel.class);
        // The observer is registered before recyclerView is looked up; LiveData only delivers once
        // the view lifecycle is started, after onCreateView returns, so recyclerView is set by
        // then.
        viewModel.itemLists.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                ArrayList item = (ArrayList) value;
                // No listener is passed, unlike the document fragment, which gives its adapter a
                // BookmarkLabListener.
                adapter = new DocumentAdapter(context, item, null);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        progressBar = rootView.findViewById(R.id.progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new LoadBookmarksTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    public class LoadBookmarksTask extends AsyncTask<Void, Void, ArrayList<LabValue>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public ArrayList<LabValue> doInBackground(Void... voids) {
            // Runs on a worker thread; a null result is handled in onPostExecute rather than here.
            return UserDataHelper.getInstance(context).getAllBookmarks();
        }

        @Override
        public void onPostExecute(ArrayList<LabValue> item) {
            super.onPostExecute(item);
            // On a null result the list stays hidden as set in onPreExecute, but the progress bar
            // is still removed.
            if (item != null) {
                adapter = new DocumentAdapter(context, item, null);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
