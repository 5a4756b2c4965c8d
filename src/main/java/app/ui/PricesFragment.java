/*
 * Fetches today's updated brand prices from a remote endpoint and lists them. onCreateView wires
 * the views, starts LoadPricesTask on the thread pool and logs a visit to this screen. The task
 * sends an empty form POST to /brand/listupdatedprices using the client from ApiClientFactory. It
 * parses the JSON reply, which has an error flag and a data array, into PriceUpdate objects, and
 * onPostExecute hands them to PriceAdapter. A null result shows a retry-later message instead.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PriceAdapter;
import app.core.db.ApiClientFactory;
import app.core.model.PriceUpdate;
import app.util.EventHelper;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PricesFragment extends Fragment {

    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView messageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prices, container, false);
        context = view.getContext();
        progressBar = view.findViewById(R.id.progress_main);
        messageView = view.findViewById(R.id.txt_msg);
        recyclerView = view.findViewById(R.id.recyclerview_prices);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Uses the shared thread pool, so this network load is not queued behind other AsyncTasks.
        new LoadPricesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Both calls record the visit under the screen name "PricesFragment".
        EventHelper.logFacebookEvent(context, "PricesFragment");

        EventHelper.logFirebaseEvent(context, null, "PricesFragment");
        return view;
    }

    public class LoadPricesTask extends AsyncTask<Void, Void, ArrayList<PriceUpdate>> {

        /**
         * Stays null when the response text is null or the error flag is true, so onPostExecute
         * shows the failure message in those cases too.
         */
        public ArrayList<PriceUpdate> prices = null;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }

        @Override
        public ArrayList<PriceUpdate> doInBackground(Void... voids) {
            try{
                OkHttpClient client = ApiClientFactory.createPinnedClient();
                // The form body is built with no fields, so the request carries no
                // parameters.
                FormBody.Builder formBuilder = new FormBody.Builder();
                // The URL is the two host parts joined, followed by the endpoint path.
                String hostAddress = ApiClientFactory.firstHost + ApiClientFactory.secondHost  + "/brand/listupdatedprices" ;
                FormBody formBody = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(hostAddress);
                requestBuilder.post(formBody);
                Call call = client.newCall(requestBuilder.build());
                // execute() blocks until the reply arrives, which is only acceptable because this
                // runs off the main thread; string() reads the whole body into memory.
                String responseText = call.execute().body().string();
                if (responseText != null) {

                    JSONObject jObject = new JSONObject(responseText);
                    // A missing "error" or "msg" key throws, and the catch turns that into a null
                    // result.
                    boolean error = jObject.getBoolean("error");
                    String msg = jObject.getString("msg");
                    if (error == false) {
                        JSONArray array = jObject.getJSONArray("data");
                        // When error is false with an empty data array, the result is an empty
                        // list, which is still shown under the heading.
                        prices = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject jsonPrice = array.getJSONObject(index);
                            // Each key read here throws if absent, and the catch then discards
                            // every row, not just the bad one.
                            int brandKey = jsonPrice.getInt("brandid");
                            String brandName = jsonPrice.getString("brandname");
                            String dosageForm = jsonPrice.getString("dosageform");
                            String strength = jsonPrice.getString("strength");
                            String oldPrice = jsonPrice.getString("oldprice");
                            String newPrice = jsonPrice.getString("newprice");
                            // user_email is required; username replaces it when present, e.g.
                            // {"user_email":"a","username":"b"} stores "b".
                            String username = jsonPrice.getString("user_email");
                            if(jsonPrice.has("username")) {
                                username = jsonPrice.getString("username");
                            }

                            // PriceUpdate fields are reused for price data: code holds the dosage
                            // form, form the strength, dosage the user, strength the old price and
                            // packaging the new price. Anything displaying these rows must read
                            // them by this mapping.
                            PriceUpdate price = new PriceUpdate();
                            price.name = brandName;
                            price.key = brandKey;
                            price.code = dosageForm;
                            price.form = strength;
                            price.dosage = username;
                            price.strength = oldPrice;
                            price.packaging = newPrice;
                            prices.add(price);
                        }
                    }
                }
            }
            catch (Exception e){
                // Network, HTTP body and JSON failures all end here and yield null, which selects
                // the failure message.
                Log.e("pharmabook", e.toString());
                String es = e.toString();
                return null;
            }
            return prices;
        }

        @Override
        public void onPostExecute(ArrayList<PriceUpdate> prices) {
            super.onPostExecute(prices);
            // Any non-null list, even an empty one, is shown with the "Today's new prices"
            // heading.
            if(prices != null) {
                PriceAdapter adapter = new PriceAdapter(context, prices);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("Today's new prices");
            }
            else {
                messageView.setText("Unable to fetch new prices. Kindly try again later");
                messageView.setVisibility(View.VISIBLE);
            }
            // Hidden in both branches once loading ends.
            progressBar.setVisibility(View.GONE);
        }
    }
}
