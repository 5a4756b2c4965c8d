package app.ui;

import c.l.a.h_2;
import c.l.a.i_2;

public class MenuItemScrollListener implements h_2 {

    public final DrugDetailsFragment.LoadDrugDetailsTask detailsTask;

    public MenuItemScrollListener(DrugDetailsFragment.LoadDrugDetailsTask task) {
        this.detailsTask = task;
    }

    @Override
    public void a(int index, Object type) {
        // c holds the section _id set by the details task, which is also the div id in the page.
        String to_id = (String) ((i_2) type).c;
        detailsTask.fragment.powerMenu.m.a(index);
        detailsTask.fragment.powerMenu.i();

        // This relies on JavaScript being enabled in the WebView. An id with no matching element
        // makes getElementById return null, and the script fails without scrolling.
        detailsTask.fragment.webView.loadUrl("javascript:document.getElementById(\"" + to_id + "\").scrollIntoView()");
    }
}
