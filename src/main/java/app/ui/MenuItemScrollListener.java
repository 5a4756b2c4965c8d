package app.ui;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

public class MenuItemScrollListener implements OnMenuItemClickListener<PowerMenuItem> {

    public final DrugDetailsFragment.LoadDrugDetailsTask detailsTask;

    public MenuItemScrollListener(DrugDetailsFragment.LoadDrugDetailsTask task) {
        this.detailsTask = task;
    }

    @Override
    public void onItemClick(int index, PowerMenuItem type) {
        // The tag holds the section _id set by the details task, which is also the div id in the page.
        String to_id = (String) type.getTag();
        detailsTask.fragment.powerMenu.setSelectedPosition(index);
        detailsTask.fragment.powerMenu.dismiss();

        // This relies on JavaScript being enabled in the WebView. An id with no matching element
        // makes getElementById return null, and the script fails without scrolling.
        detailsTask.fragment.webView.loadUrl("javascript:document.getElementById(\"" + to_id + "\").scrollIntoView()");
    }
}
