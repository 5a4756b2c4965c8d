/*
 * On a tap, sets the chosen Group as the value of the fragment view model's groupLiveData, then
 * moves the fragment's pager to page index 1.
 */
package app.adapter;

import android.view.View;

import app.core.model.Group;
import app.ui.CategoryItemListener;

public class OpenCategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final Group category;

    public OpenCategoryClickListener(CategoryAdapter host, Group category) {
        adapter = host;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener must be a CategoryItemListener, or this cast throws.
        CategoryItemListener itemListener = (CategoryItemListener) adapter.listener;
        // Publish the chosen category, then switch to the second page
        itemListener.task.fragment.viewModel.groupLiveData.setValue(category);
        itemListener.task.fragment.viewPager.setCurrentItem(1);
    }
}
