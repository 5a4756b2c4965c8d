/*
 * Category click listener for CategoryAdapter, created by LabValuesListFragment's load task and
 * keeping a reference to that task.
 */
package app.ui;

import app.adapter.CategoryAdapter;

public  class CategoryItemListener implements CategoryAdapter.CategoryClickListener {
    public final LabValuesListFragment.LoadCategoriesTask task;
    public CategoryItemListener(LabValuesListFragment.LoadCategoriesTask task) {
            this.task = task;
    }

    }
