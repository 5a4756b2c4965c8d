/*
 * Shows one drug's monograph in a WebView, with a menu for jumping between its sections. onCreate
 * takes the drug id from the "drugid" argument. onCreateView wires the views and starts
 * LoadDrugDetailsTask. In the background, the task reads the record from PharmaDatabase. It turns
 * each entry of the record's "body" JSON array into an HTML div whose id is the section _id, plus
 * a PowerMenuItem tagged with the same id. onPostExecute wraps the HTML in a styled page and
 * builds powerMenu from the items, or shows the no-details text when nothing was produced.
 * MenuItemScrollListener later uses the fragment's webView and powerMenu through the task's
 * fragment field.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.core.db.MonographSections;
import app.core.db.PharmaDatabase;
import app.core.model.Payload;
import com.skydoves.powermenu.PowerMenuItem;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;
import com.skydoves.powermenu.PowerMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugDetailsFragment extends Fragment {

    public Context context;
    public ProgressBar progressBar;

    public RelativeLayout menuContainer;

    public String drugId;

    public PharmaDatabase dbHelper;
    public MaterialTextView noDetailsText;
    public WebView webView;
    public PowerMenu powerMenu;
    public Payload drugDetails;
    public List<PowerMenuItem> menuItems = new ArrayList<>();
    public MonographSections drugTitles = new MonographSections();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments drugId stays null, and that null is what the task passes to
        // getDrugDetailsById.
        if (getArguments() != null) {
            drugId = getArguments().getString("drugid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_drug, container, false);
        context = view.getContext();

        menuContainer = view.findViewById(R.id.container_menu);
        // Tapping this container opens the section menu; onPostExecute makes it visible only after
        // content has loaded.
        menuContainer.setOnClickListener(new SectionMenuClickListener(this));
        webView = view.findViewById(R.id.webview_drugdetails);
        // JavaScript must be on because the section menu scrolls the page by loading a javascript:
        // URL that calls scrollIntoView.
        webView.getSettings().setJavaScriptEnabled(true);

        progressBar = view.findViewById(R.id.progressbar_drugdetails);
        noDetailsText = view.findViewById(R.id.txt_nodetails);
        // Links inside the details page are not followed
        webView.setWebViewClient(new DrugWebViewClient());
        webView.setOnLongClickListener(new SuppressLongClickListener(this));
        LoadDrugDetailsTask task = new LoadDrugDetailsTask();
        // Runs on the shared thread pool rather than the default serial executor, so it is not
        // queued behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    public class DrugWebViewClient extends WebViewClient {
        // Every navigation is swallowed, so the loaded page stays in place
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return true;
        }
    }


    public class LoadDrugDetailsTask extends AsyncTask<Void,Void,String> {
        /**
         * Gives listeners that only hold the task, such as MenuItemScrollListener, a way back to
         * the outer fragment's webView and powerMenu.
         */
        public final DrugDetailsFragment fragment = DrugDetailsFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both stay hidden until onPostExecute decides which one to show; the progress bar is
            // hidden there in either case.
            noDetailsText.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(Void... params){
            // html stays empty when no record is found or its body array is empty, and
            // onPostExecute then shows the no-details text.
            String html = "";
            dbHelper = PharmaDatabase.getInstance(context);
            drugDetails = dbHelper.getDrugDetailsById(drugId);
            // The list is replaced before filling, so it holds only the sections of this load.
            menuItems = new ArrayList<>();
            try {
                if (drugDetails != null) {
                    JSONArray monographArray = drugDetails.json.getJSONArray("body");
                    for (int i = 0; i < monographArray.length(); i++) {
                        JSONObject jsonObject = monographArray.getJSONObject(i);
                        String sectionId = jsonObject.getString("_id");
                        // The section _id is parsed as an int to look up its title. A non-numeric
                        // id throws, the catch below ends the loop, and only the sections built so
                        // far are kept.
                        String menuTitle = drugTitles.mMonographSectionTitleMap.get(Integer.parseInt(sectionId));
                        PowerMenuItem menuItem = new PowerMenuItem(menuTitle);
                        menuItem.setTag(sectionId);
                        menuItems.add(menuItem);
                        // For example, section "12" becomes <div id="12">…</div>, and its menu
                        // item carries the tag "12", which the menu listener passes to
                        // getElementById.
                        String htmlChunk = "<div id=\"" + sectionId + "\">";
                        htmlChunk += jsonObject.getString("body_html");
                        htmlChunk += "</div>";
                        html += htmlChunk;
                    }
                }
            }
            catch (Exception ex){
                // Any error is only logged; the partial html and menuItems built before it are
                // still used.
                Log.e("pharmabook", ex.toString());
            }
            return html;
        }


        @Override
        public void onPostExecute(String html) {
            super.onPostExecute(html);
            if (html != null && html.length() > 0){
                // Headings inside sections get the blue underline style defined here.
                html = "<html>\n" +
                        "<head><style>h3 {border-bottom: 3px solid #0039cb;background:#e8eaf6;padding: 10px;color:#0039cb;text-align: left !important;}a {color:black;}</style></head>" +
                        "<body>" + html + "</body>\n" +
                        "</html>";
                // The page is loaded from a string with no base URL, as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);
                PowerMenu.Builder builder = new PowerMenu.Builder(context);
                builder.addItemList(menuItems);
                // The listener receives the task, not the fragment, and reaches the fragment
                // through the task's fragment field.
                builder.setOnMenuItemClickListener(new MenuItemScrollListener(this));
                powerMenu = builder.build();
                menuContainer.setVisibility(View.VISIBLE);
            }
            else{
                noDetailsText.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }

    }

}
