/*
 * Shows a list of today's trending brands fetched from the server. onCreateView inflates the
 * layout, stores the views in fields and starts a background task. The task posts to the trends
 * endpoint, parses the JSON into TrendingModel objects and returns the list, or null on any error.
 * onPostExecute then fills the RecyclerView or shows a "none available" message, and hides the
 * progress bar in both cases. The task reads and writes the fragment's view fields, so it depends
 * on onCreateView having set them first.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrendingAdapter;
import app.core.db.ApiClientFactory;
import app.core.db.PharmaDatabase;

import app.util.EventHelper;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.Models.TrendingModel;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendsFragment extends Fragment {

    /**
     * These view fields are set in onCreateView and read later by the inner task's onPostExecute
     * on the UI thread.
     */
    public ProgressBar progressBar;
    public MaterialTextView messageText;
    public RecyclerView trendsList;
    public Context context;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trends, container, false);
        context = rootView.getContext();
        progressBar = rootView.findViewById(R.id.progress_main);
        messageText = rootView.findViewById(R.id.txt_msg);
        trendsList = rootView.findViewById(R.id.recyclerview_trends);
        // The layout manager is attached before the task starts, so the adapter set later can lay
        // out rows right away.
        trendsList.setLayoutManager(new LinearLayoutManager(context));
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor, and each new view starts its own fetch.
        new TrendsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The fragment name is logged as an event to both analytics services each time the view is
        // created.
        EventHelper.logFacebookEvent(context, "TrendsFragment");
        EventHelper.logFirebaseEvent(context, null, "TrendsFragment");
        return rootView;
    }

    /**
     * An inner class rather than static, so it can reach the fragment's context and views
     * directly.
     */
    public class TrendsLoadTask extends AsyncTask<Void, Void, ArrayList<TrendingModel>> {

        /**
         * Holds the server's msg text or, on failure, the exception text, and is written only on
         * the background thread.
         */
        public String lastMessage = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch, and the returned instance is not kept.
            PharmaDatabase.getInstance(context);
        }

        @Override
        public ArrayList<TrendingModel> doInBackground(Void... voids) {
            // Stays null unless a response with error false and a trends array parses completely,
            // which is how onPostExecute tells success from failure.
            ArrayList<TrendingModel> trends = null;
            try {
                final OkHttpClient client = ApiClientFactory.createPinnedClient();
                final ArrayList<String> formNames = new ArrayList<>();
                // Both lists stay empty, so the POST carries a form body with no fields.
                final ArrayList<String> formValues = new ArrayList<>();

                RequestBody body = new FormBody(formNames, formValues);
                Request.Builder builder = new Request.Builder();

                // The URL is the two host strings joined end to end with the endpoint path added,
                // with no separator inserted between them.
                String url = ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/trend/listtoday";
                builder.url(url);
                builder.post(body);
                Request request = builder.build();

                Call call = client.newCall(request);
                // execute() blocks until the response arrives, which is allowed here because
                // doInBackground runs off the main thread.
                Response response = call.execute();
                ResponseBody dataBody = response.body();
                // string() reads the whole body into memory at once.
                String json = dataBody.string();
                try {
                    JSONObject jObj = new JSONObject(json);
                    // getBoolean and getString throw JSONException when the key is missing or has
                    // the wrong type, and the inner catch below handles that, leaving trends null.
                    boolean error = jObj.getBoolean("error");

                    this.lastMessage = jObj.getString("msg");
                    Log.e("pharmabook", this.lastMessage);

                    // A success response without a trends key also leaves trends null and produces
                    // the "No trendings available" message.
                    if (!error && jObj.has("trends")) {
                        JSONArray trendsArray = jObj.getJSONArray("trends");
                        // only published once every entry has been parsed
                        ArrayList<TrendingModel> parsedTrends = new ArrayList<TrendingModel>();
                        // An empty array still yields an empty, non-null list, so the screen shows
                        // the "Trending brands" heading over zero rows.
                        for (int i = 0; i < trendsArray.length(); i++) {
                            JSONObject trendJson = trendsArray.getJSONObject(i);
                            TrendingModel trend = new TrendingModel();
                            trend.brandname = trendJson.getString("brand_name");
                            trend.brandid = trendJson.getInt("brand_id");
                            // Each entry needs brand_name, brand_id and total, and a missing or
                            // non-numeric value throws. For example, if the third entry lacks
                            // total, the loop stops there and trends stays null.
                            trend.trend_count = trendJson.getInt("total");
                            parsedTrends.add(trend);
                        }
                        trends = parsedTrends;
                    }
                } catch (Exception ex) {
                    // The inner catch handles parse failures, while the outer one covers client
                    // creation, network and body-reading failures, and both simply record the
                    // exception text.
                    Log.e("pharmabook", ex.toString());
                    this.lastMessage = ex.toString();
                }
            } catch (Exception ex2) {
                Log.e("pharmabook", ex2.toString());
                this.lastMessage = ex2.toString();
            }
            // Returns null on every failure path and a fully parsed list only on success.
            return trends;
        }

        @Override
        public void onPostExecute(ArrayList<TrendingModel> trends) {

            super.onPostExecute(trends);
            try {
                // A null list means an error or no data, and in that branch the list's visibility
                // is left as the layout set it.
                if (trends != null) {
                    TrendingAdapter trendingAdapter = new TrendingAdapter(context, trends);
                    trendsList.setAdapter(trendingAdapter);
                    trendsList.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText("Trending brands");
                } else {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText("No trendings available");
                }
                // Placed after the if and else branches, so the spinner hides on both success and
                // failure.
                progressBar.setVisibility(ProgressBar.GONE);

            } catch (Exception ex) {
                // Any exception while updating the views is only logged, so a failure here can
                // leave the progress bar showing.
                Log.e("pharmabook", ex.toString());
            }
        }
    }
}
