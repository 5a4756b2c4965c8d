/*
 * Shows the lab values of the category held by the activity-scoped ItemsViewModel. Each time
 * groupLiveData changes, the observer looks up the views, sets a new layout manager and, when the
 * group has a name, lists its items with a BookmarkLabListener so each row can be bookmarked; a
 * group without a name only shows a prompt. The GroupViewModel is fetched so that listener can
 * push the refreshed bookmark list to other screens sharing the activity.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DocumentAdapter;
import app.core.model.Group;
import app.core.model.GroupViewModel;
import app.core.model.ItemsViewModel;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

public class LabValuesDocumentFragment extends Fragment {
    public Group document;
    public Context context;
    public ItemsViewModel labDocumentViewModel;
    public GroupViewModel viewModel;
    public RecyclerView recyclerView;
    public DocumentAdapter adapter;
    public MaterialTextView categoryText;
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
        rootView = inflater.inflate(R.layout.fragment_labvaluesdocument, container, false);
        context = rootView.getContext();
        // Because the view model belongs to the activity, whichever screen sets its groupLiveData
        // decides which category this fragment shows.
        labDocumentViewModel = new ViewModelProvider(getActivity()).get(ItemsViewModel.class);
        labDocumentViewModel.groupLiveData.observe(getViewLifecycleOwner(),
                new Observer() {
                    @Override
                    public void onChanged(Object item) {
                        // The cast assumes groupLiveData only holds a Group, and a null value
                        // would make the name check below throw.
                        document = (Group) item;
                        categoryText = rootView.findViewById(R.id.txt_category);
                        recyclerView = rootView.findViewById(R.id.recyclerview);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        // A null name means no category is selected; in that case any adapter set
                        // by an earlier value stays on the list.
                        if(document.name != null) {
                            adapter = new DocumentAdapter(context, document.items, new BookmarkLabListener(LabValuesDocumentFragment.this));
                            recyclerView.setAdapter(adapter);
                            categoryText.setText(document.name);
                        }
                        else
                            categoryText.setText("Kindly select a category");
                    }
                });
        // Assigned before onCreateView returns and so before any row action can fire, so
        // BookmarkLabListener finds viewModel set.
        viewModel = new ViewModelProvider(getActivity()).get(GroupViewModel.class);
        return rootView;
    }
}
