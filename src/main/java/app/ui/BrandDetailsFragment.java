/*
 * Shows one drug brand held in an activity-scoped ProductListViewModel: its title, company,
 * shortened ingredients, item list, an HTML page of prescribing notes and a suggested brand card.
 * bindViews finds the views and starts BrandDetailsLoader, which builds the HTML on a worker
 * thread and then fills the views, starts FeaturedBrandLoader and, if not yet done for this brand,
 * UploadTrendTask. UploadTrendTask posts an encrypted record of the view and stores it locally. It
 * may also apply newer item prices from the reply and push the reloaded brand back into the view
 * model, whose observer calls bindViews again. The trendUpdated flag is shared by the observer and
 * the tasks, so a rebind for the same brand key does not upload a second time.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BrandItemAdapter;
import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.PrescribingNote;
import app.core.model.Product;
import app.core.model.ProductListViewModel;
import app.core.model.UserProfile;

import app.util.EventHelper;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "brandid" and "search" arguments, but the brand that is drawn always comes from the
 * view model's current product; brandId only tracks which key is on screen.
 */
public class BrandDetailsFragment extends Fragment {

    public View rootView;
    public ProgressBar progressBar, trendProgressBar;
    /**
     * Starts from the argument and is then overwritten by each observed product's key.
     * FeaturedBrandLoader compares against it so the card never suggests the brand already shown.
     */
    public int brandId;
    public MaterialTextView titleView, companyView, ingredientsView;
    public WebView dosageWebView;
    public UserProfile userProfile;

    public Context appContext;

    public PharmaDatabase brandRepository;
    public AppSettings preferenceStore;

    public RecyclerView brandItemsView;
    public BrandItemAdapter brandItemsAdapter;
    /**
     * Text to highlight in the notes page; when the argument is absent it stays null and nothing
     * is highlighted.
     */
    public String searchQuery;

    public MaterialCardView featuredCard;
    public MaterialTextView featuredNameView, featuredFormsView, featuredDetailsView;
    public RelativeLayout featuredContainer;
    public Product brand;
    /**
     * Written by BrandDetailsLoader on a worker thread and read back in its onPostExecute on the
     * main thread.
     */
    public String htmlContent = "";
    /**
     * Set when a trend upload starts for the brand on screen. While true, re-binding the same
     * brand does not upload again. It is cleared only when the observed brand key changes.
     */
    public boolean trendUpdated = false;

    /**
     * Taken from the host activity's ViewModelProvider, so the current product outlives this
     * fragment's view and is shared with other code using the same activity.
     */
    public ProductListViewModel viewModel;

    public BrandDetailsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 when the key is missing, so brandId is 0 until a product is
            // observed.
            brandId = getArguments().getInt("brandid");
            searchQuery = getArguments().getString("search");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_brand_details, container, false);

        // The context comes from the inflated view and is reused by every task and listener below.
        appContext = view.getContext();
        rootView = view;
        preferenceStore = new AppSettings(appContext);

        // Set up the repository
        brandRepository = PharmaDatabase.getInstance(appContext);

        viewModel = new ViewModelProvider(getActivity()).get(ProductListViewModel.class);

        // Bound to the view lifecycle owner, so updates stop arriving once this view is destroyed.
        viewModel.products.observe(getViewLifecycleOwner(), new Observer<Product>() {
            @Override
            public void onChanged(Product product) {
                // The flag is reset only on a key change. For example, with key 12 on screen, a
                // product with key 15 clears it and a new upload follows, while another delivery
                // of key 12 keeps it set.
                if (BrandDetailsFragment.this.brandId != product.key) trendUpdated = false;

                BrandDetailsFragment.this.brandId = product.key ;
                // LiveData also delivers an existing value when the view becomes active, so
                // onCreateView binds only when there is none.
                bindViews(rootView);
            }
        });

        // With no product yet, BrandDetailsLoader reads a null brand and only shows and then hides
        // the progress bar.
        if (viewModel.products.getValue() == null) bindViews(view);

        return view;
    }

    /**
     * Called once per observed product, so each call looks the views up again, gives the list a
     * new layout manager and starts a fresh load. The analytics events are also logged on every
     * rebind, including those caused by price updates.
     */
    public void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        trendProgressBar = view.findViewById(R.id.progress_trend);

        titleView = view.findViewById(R.id.txt_brandtitle);
        companyView = view.findViewById(R.id.txt_brandcompany);
        ingredientsView = view.findViewById(R.id.txt_brandingredients);
        dosageWebView = view.findViewById(R.id.webview_indicationdosage);

        brandItemsView = view.findViewById(R.id.recyclerview_branditems);
        brandItemsView.setLayoutManager(new LinearLayoutManager(appContext));

        featuredCard = view.findViewById(R.id.container_featuredbrand);
        featuredNameView = view.findViewById(R.id.txt_featured_brandname);
        featuredFormsView = view.findViewById(R.id.txt_featured_brandforms);
        featuredDetailsView = view.findViewById(R.id.txt_featured_branddetails);
        featuredContainer = view.findViewById(R.id.subcontainer_featuredbrand);

        // THREAD_POOL_EXECUTOR lets this load run alongside the featured and upload tasks instead
        // of waiting behind them on AsyncTask's serial executor.
        new BrandDetailsLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        EventHelper.logFacebookEvent(appContext, "BrandDetailsFragment");
        EventHelper.logFirebaseEvent(appContext, null, "BrandDetailsFragment");
    }

/**
 * Builds the notes page off the main thread from the view model's current product, then fills the
 * header views and starts the follow-up tasks in onPostExecute.
 */
public class BrandDetailsLoader extends AsyncTask<Void, Void, Void>  {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            htmlContent = "";
        }

        @Override
        public Void doInBackground(Void... params) {
            // Each run rebuilds the whole page: this stylesheet first, then one block per
            // prescribing note appended below it.
            htmlContent = "" +
                    "<style>\n" +
                    ".title{\n" +
                    "\tborder:thin;\n" +
                    "\tbackground:#304ffe;\n" +
                    "\tpadding:5px;\n" +
                    "\tcolor:white;\n" +
                    "\twidth: 100%;\n" +
                    "}\n" +
                    ".dosageform{\n" +
                    "\tborder:thin;\n" +
                    "\tbackground:#304ffe;\n" +
                    "\tpadding:5px;\n" +
                    "\tcolor:white;\n" +
                    "\twidth: 30%;\n" +
                    "\tfont-weight:bold;\n" +
                    "\ttext-align:center;\n" +
                    "\n" +
                    "}\n" +
                    ".info{\n" +
                    "\tborder:1px solid #0064b7;\n" +
                    "\tbackground:#e3f2fd;\n" +
                    "\tcolor:#0064b7;\n" +
                    "\tpadding:5px;\n" +
                    "}\n" +
                    ".warning{\n" +
                    "\tborder:1px solid #a30000;\n" +
                    "\tbackground:#ffccbc;\n" +
                    "\tcolor:#a30000;\n" +
                    "\tpadding:5px;\n" +
                    "}\n" +
                    ".italic{\n" +
                    "\tfont-style:italic;\t\n" +
                    "}\n" +
                    ".containerbox{\n" +
                    "\tborder-color:#808e95;\n" +
                    "\tpadding-left:2px;\n" +
                    "\tpadding-right:2px;\n" +
                    "\tpadding-bottom:5px;\n" +
                    "\tmargin-bottom:10px;\n" +
                    "\tbackground:#fff;\n" +
                    "\n" +
                    "}\n" +
                    ".containerdosage{\n" +
                    "\tborder-color:#808e95;\n" +
                    "\tpadding-left:2px;\n" +
                    "\tpadding-right:2px;\n" +
                    "\tpadding-bottom:5px;\n" +
                    "\tmargin-bottom:5px;\n" +
                    "\tbackground:#fff;\n" +
                    "\tmargin-left:5px;\n" +
                    "\n" +
                    "}\n" +
                    ".body{\n" +
                    "\tborder: 1px solid black;\n" +
                    "\tmargin-bottom:5px;\n" +
                    "\tpadding:5px;\n" +
                    "}\n" +
                    ".disease{\n" +
                    "\tborder-left: 3px solid #263238;\n" +
                    "\tbackground:#eceff1;\n" +
                    "\tpadding:5px;\n" +
                    "\tcolor:#263238;\n" +
                    "\tfont-weight:bold;\n" +
                    "}\n" +
                    ".patient{\n" +
                    "\tpadding:2px;\n" +
                    "\tfont-weight:bold;\n" +
                    "\tborder-left:2px solid black;\n" +
                    "\t\n" +
                    "}\n" +
                    "h3{\n" +
                    "\tborder-bottom: 3px solid #0039cb;\n" +
                    "\tbackground:#e8eaf6;\n" +
                    "\tpadding:5px;\n" +
                    "\tcolor:#0039cb;\n" +
                    "}\n" +
                    "p{\n" +
                    "\tmargin-bottom:0px;\t\n" +
                    "\tmargin-top:5px;\n" +
                    "}\n" +
                    "</style>";

            // The product is read again here, on the worker thread, rather than passed in. The
            // user profile loaded here supplies the email and city that onPostExecute hands to
            // UploadTrendTask.
            brand = viewModel.products.getValue();
            userProfile = AppDataHelper.getInstance(appContext).getUser();
            if (brand != null) {
                if (brand.reviews != null && brand.reviews.size() > 0) {
                    for (PrescribingNote review : brand.reviews) {
                        htmlContent += "<div class=\'\'>";
                        String heading = "";

                        // Only note keys 3, 4 and 16 get a heading. A note with any other key,
                        // such as 7, is still shown, but as a bare paragraph.
                        switch (review.key) {
                            case 3:
                                heading = "<h3>Indication</h3>";
                                break;
                            case 4:
                                heading = "<h3>Dosage</h3>";
                                break;
                            case 16:
                                heading = "<h3>Risk Factors</h3>";
                                break;
                        }
                        htmlContent += heading;
                        htmlContent += "<p>" + review.name + "</p>";
                        htmlContent += "</div>";
                    }
                }

                // highlight the searched text, matched literally and case-insensitively
                if (searchQuery != null)
                    htmlContent = htmlContent.replaceAll("(?i)" + Pattern.quote(searchQuery),
                            Matcher.quoteReplacement("<mark>" + searchQuery + "</mark>"));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With no product, none of the views change and no follow-up task starts; only the
            // progress bar is hidden.
            if (brand != null) {
                titleView.setText(brand.name);
                companyView.setText(brand.description);
                String brandcategory = brand.category;
                // Long categories are cut. For example, a 250-character category shows its first
                // 200 characters followed by " ... ", while 200 characters or fewer show
                // unchanged.
                if (brand.category != null && brand.category.length() > 200) {
                    brandcategory = brand.category.substring(0, 200) + " ... ";
                }
                ingredientsView.setText(brandcategory);

                // When brandItems is null the list keeps whatever adapter an earlier bind set.
                if (brand.brandItems != null) {
                    brandItemsAdapter = new BrandItemAdapter(appContext, brand.brandItems);
                    brandItemsView.setAdapter(brandItemsAdapter);
                }

                // The HTML carries its own stylesheet, so no base URL is needed to render it.
                dosageWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

                // The suggestion lookup starts only after the header is filled. The trend upload
                // that follows passes email, brand key, brand name and city in the order
                // UploadTrendTask reads params[0] to params[3].
                new FeaturedBrandLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                //upload trend
                if (!trendUpdated)
                    new UploadTrendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userProfile.email, String.valueOf(brand.key), brand.name,
                            userProfile.cityName);

            }

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a trend record for the brand on screen, and on a successful reply saves it locally and
     * applies any newer item prices the server returns. msg holds the last error or server
     * message.
     */
    public class UploadTrendTask extends AsyncTask<String, Integer, String> {
        public String msg = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            trendProgressBar.setVisibility(View.VISIBLE);
            // The flag is set before the worker starts, so a rebind for the same key that arrives
            // during the upload will not start a second one.
            trendUpdated = true;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // All four values are strings, so the JSON has four string fields named as the
                // server expects.
                Map map = new HashMap();
                map.put("email", params[0]);
                map.put("brand_id", params[1]);
                map.put("brand_name", params[2]);
                map.put("city_name", params[3]);

                String jsonObject = new JSONObject(map).toString();

                // The whole JSON document is encrypted and sent as the single form field
                // auth_token.
                String encryptedData = AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, jsonObject);
                OkHttpClient client = ApiClientFactory.createPinnedClient();

                FormBody formBody = new FormBody.Builder()
                        .add("auth_token", encryptedData)
                        .build();
                Request.Builder requestbuilder = new Request.Builder();
                // The endpoint URL is the two host parts from ApiClientFactory joined directly,
                // followed by the path.
                requestbuilder.url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/trend/addtrend");
                requestbuilder.post(formBody);
                Request request = requestbuilder.build();
                Response response = client.newCall(request).execute();
                // The reply body is read in full here on the worker thread and passed to
                // onPostExecute as a string.
                return response.body().string();

            } catch (javax.net.ssl.SSLHandshakeException e) {
                // Each catch stores a message and falls through to return null; onPostExecute then
                // only logs that message and shows nothing to the user.
                Log.e("pharmabook", "Sending request" + e.toString());
                msg = "May be incorrect date and time of your device. Kindly update it in settings";
            } catch (java.net.UnknownHostException e) {
                // An unresolvable host ends up here, which covers having no network connection.
                msg = "Unable to connect to the server/database. Kindly try again";
                Log.e("pharmabook", "Sending request" + e.toString());
            } catch (java.net.SocketTimeoutException e) {
                Log.e("pharmabook", e.toString());
                msg = "Server does not responded with in the specific time. Kindly try again";
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
                msg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            trendProgressBar.setVisibility(View.GONE);
            // The flag stays set even after a failed upload, so the same brand is not retried
            // until the key changes.
            trendUpdated = true;

            if (response != null) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The reply must carry a boolean "error" and a string "msg". If either is
                    // missing, JSONException skips everything below to the outer catch.
                    boolean error = jObj.getBoolean("error");
                    msg = jObj.getString("msg");

                    // the uploaded trend is kept for the trend details screen
                    if (!error) {
                        // The local trend row is written only when the server reports no error; it
                        // repeats the values that were uploaded plus the current time.
                        ContentValues trend = new ContentValues();
                        trend.put("user_email", userProfile.email);
                        trend.put("brand_id", String.valueOf(brand.key));
                        trend.put("brand_name", brand.name);
                        trend.put("city_name", userProfile.cityName);
                        trend.put("created", DrugUtils.formatDate(new Date()));
                        AppDataHelper.getInstance(appContext).database.insert("trends", null, trend);
                    }

                    // update price of new prices
                    if (preferenceStore.prefs.getBoolean("90988903498", true)) {
                        // This block runs only when the stored preference checked just above is
                        // true, and it is true by default when never set. A reply without
                        // branditemprices changes no prices.
                        if (jObj.has("branditemprices")) {
                            JSONArray branditemprices = jObj.getJSONArray("branditemprices");

                            // After the loop this holds the last entry's "created" value, which
                            // becomes the time of the update history row.
                            String updatedDateTime = "";
                            BrandItemModel item;
                            ArrayList<BrandItemModel> brandItemModels = new ArrayList<>();

                            int totalUpdated = 0;
                            // For each returned price, the server's time is compared with the
                            // stored item's time. Only a strictly later server time replaces the
                            // price; an equal or earlier time leaves the item alone.
                            for (int i = 0; i < branditemprices.length(); i++) {
                                item = new BrandItemModel();
                                JSONObject jsonObject = branditemprices.getJSONObject(i);
                                int brandItemId = jsonObject.getInt("itemprice_id");
                                updatedDateTime = jsonObject.getString("created");
                                // The stored item and its updated date must exist for every id the
                                // server sends, since the comparison below reads them directly.
                                BrandItemModel storedItem = brandRepository.getItemPrice(brandItemId);

                                // A "created" value that does not match this pattern throws
                                // ParseException. That ends the loop early, while prices already
                                // written stay written.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(sdf.parse(updatedDateTime));
                                Date itemUpdated = calendar.getTime();

                                if (itemUpdated.after(storedItem.updated)) {
                                    item.newprice = jsonObject.getString("newprice");
                                    // The update object carries only the id, the new price and its
                                    // time.
                                    item.id = brandItemId;
                                    item.updated = itemUpdated;
                                    brandRepository.updateItemPrice(item);
                                    totalUpdated++;
                                    brandItemModels.add(item);
                                }
                            }

                            // A history row is added only if at least one price changed. A failed
                            // insert is logged and does not stop the refresh below.
                            if (totalUpdated > 0) {
                                String detail = "Prices update for " + brand.name;
                                ContentValues values = new ContentValues();
                                try {
                                    values.put("details", detail);
                                    values.put("datetime", updatedDateTime);
                                    PharmaDatabase.database.insert("update_history", null, values);
                                } catch (Exception e) {
                                    Log.e("pharmabook", e.toString());
                                }

                                //refresh the current drug details to reflect the changes
                                Product brand_ = brandRepository.getBrandById(brand.key);
                                // The brand is reloaded from the database so the list shows the
                                // new prices. Then every item whose id is among the updated ones
                                // is flagged. For example, with updated ids 5 and 9 and items 5, 7
                                // and 9, items 5 and 9 are flagged.
                                for (int i = 0; i < brand_.brandItems.size(); i++) {
                                    BrandItemModel item_ = brand_.brandItems.get(i);
                                    boolean updated = false;
                                    for (BrandItemModel updatedItem : brandItemModels) {
                                        if (updatedItem.id == item_.id) {
                                            updated = true;
                                            break;
                                        }
                                    }
                                    if (updated) brand_.brandItems.get(i).istodayupdated = true;
                                }

                                // Set again before publishing, so the observer's rebind for the
                                // same key reuses the flag and does not upload again.
                                trendUpdated = true;
                                // setValue runs on the main thread here. The observer then calls
                                // bindViews, which reloads the screen from this refreshed product.
                                viewModel.products.setValue(brand_);

                                Toast.makeText(appContext, totalUpdated + " item(s) updated successfully", Toast.LENGTH_LONG).show();
                            }
                        }


                    }
                } catch (Exception e) {
                    // Any JSON, parse or database failure while handling the reply is only logged,
                    // so the screen keeps its current data.
                    Log.e("pharmabook", "UploadTrend: " + e.toString());
                }
            } else {
                Log.e("pharmabook", "UploadTrend: " + msg);
            }
        }
    }

    /**
     * Looks up a brand to suggest from the current product's subcategories and shows the first
     * result in the featured card, unless that result is the brand already on screen.
     */
    public class FeaturedBrandLoader extends AsyncTask<Void, Void, ArrayList<Product>>  {

        // outer fragment, used by FeaturedBrandClickListener
        public final BrandDetailsFragment fragment = BrandDetailsFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * The search uses the current product's subcategories and the advertiser company id from
         * settings; the other arguments are fixed. The product is read at run time, so it reflects
         * the latest value in the view model.
         */
        @Override
        public ArrayList<Product> doInBackground(Void... params) {

            return PharmaDatabase.getInstance(appContext).searchDrugsAdvanced(viewModel.products.getValue().subcategories, true,
                    preferenceStore.getAdCompanyId(), false, null, 0);
        }

        @Override
        public void onPostExecute(ArrayList<Product> result) {
            super.onPostExecute(result);

            // Only the first result is considered, and the card is shown only when its key differs
            // from brandId; otherwise the card keeps its current visibility.
            if (result != null) {
                Product drug = result.get(0);

                if (drug.key != brandId) {
                    featuredCard.setVisibility(View.VISIBLE);

                    featuredNameView.setText(drug.name);

                    // Tags are joined with separators and the trailing bar is then dropped. For
                    // example, tags "Tablet" and "Syrup" build " Tablet | Syrup |", which becomes
                    // " Tablet | Syrup ".
                    if (drug.tags != null) {
                        String brandforms = "";
                        for (String form : drug.tags) {
                            brandforms += " " + form + " |";
                        }

                        // With an empty tag list the string stays empty, so the forms view keeps
                        // its earlier text.
                        if (brandforms != null && brandforms.length() > 1) {
                            brandforms = brandforms.substring(0, brandforms.length() - 1);
                            featuredFormsView.setText(brandforms);
                        }
                    }

                    featuredDetailsView.setText("Suggested brand by: " + drug.description);

                    // The listener receives this loader, not the fragment, and reaches the
                    // fragment through the loader's fragment field.
                    featuredContainer.setOnClickListener(new FeaturedBrandClickListener(this, drug));
                }
            }


        }
    }

}
