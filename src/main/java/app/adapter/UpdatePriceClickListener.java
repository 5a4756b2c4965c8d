/*
 * Handles a brand row's price update button. When the app details allow updates, it shows a
 * warning and then a dialog for the new price. If the entry is non-empty, it hides the button,
 * shows the progress bar and posts the old and new price with item and user details on a
 * background task. The request is JSON encrypted with AesCipher and sent as one form field. The
 * reply's message, or an error text, is then shown and the button restored. When updates are off,
 * only an info dialog appears.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.util.EventHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdatePriceClickListener implements View.OnClickListener
{
    public final BrandItemAdapter adapter;
    public final BrandItemAdapter.BrandItemViewHolder holder;

    public final BrandItemModel model;

    public UpdatePriceClickListener(BrandItemAdapter adapter, BrandItemAdapter.BrandItemViewHolder holder,
                                    BrandItemModel model)
    {
        this.adapter = adapter;
        this.holder = holder;

        this.model = model;
    }

    @Override
    public void onClick(View view)
    {
        // Only the value 1 enables updates; any other value shows the "temporarily disabled"
        // notice.
        if (adapter.appDetails.updatePrices == 1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle("Alert");
            builder.setMessage("Updating false prices may lead to suspension of your account. We verify each price. So be carefull");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Inflated without a parent because the view becomes the dialog's content,
                    // which is why the lint warning is suppressed.
                    @SuppressLint("InflateParams") View view = LayoutInflater.from(adapter.context).inflate(R.layout.item_updateprice, null);

                    TextInputEditText newprice = view.findViewById(R.id.txt_newprice);

                    // Stored on the shared adapter, so each click replaces the builder from the
                    // previous one.
                    adapter.dialogBuilder = new MaterialAlertDialogBuilder(adapter.context)
                            .setTitle("Update Price")
                            .setView(view)
                            .setPositiveButton("Update", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Empty input only shows a toast. A standard alert dialog
                                    // button still closes the dialog, so the user has to open it
                                    // again to retry.
                                    if (newprice.getText().toString().length() < 1)
                                        Toast.makeText(adapter.context, "Kindly type latest price", Toast.LENGTH_LONG).show();
                                    else
                                    {
                                        String np = newprice.getText().toString();

                                        // Hidden here and again in onPreExecute. Both run on the
                                        // main thread before the request starts.
                                        holder.updateButton.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);

                                        dialog.dismiss();

                                        // The server copy puts extensions in square brackets:
                                        // "Tablet", "XR" and "10s" give "Tablet[XR][10s]", while
                                        // the row shows "XR: Tablet(10s)".
                                        String dosageform = model.dosageform;

                                        if (model.brandextension != null)
                                        {
                                            dosageform = dosageform + "[" + model.brandextension + "]";
                                        }

                                        if (model.dosageformextension != null)
                                            dosageform = dosageform + "[" + model.dosageformextension + "]";

                                        // Registration is appended whenever it is non-null, even
                                        // when empty: "10x10" with "" gives "10x10()".
                                        String packsize;
                                        if (model.registration != null)
                                            packsize = model.packing + "(" + model.registration + ")";
                                        else
                                            packsize = model.packing;

                                        // The order of this array fixes which key each value gets
                                        // in doInBackground, which reads by index 0 to 9.
                                        // Reordering one side means changing the other.
                                        String[] params = new String[]{String.valueOf(model.id), String.valueOf(model.brandid), model.brandname, dosageform, packsize, model.strength, adapter.userProfile.email, String.valueOf(model.price), np, adapter.userProfile.username};

                                        // doInBackground runs on a worker thread, and onPreExecute
                                        // and onPostExecute run on the main thread. The message
                                        // field carries error text from the first to the last.
                                        new AsyncTask<String, Void, String>()
                                        {
                                            // Set by the catch blocks or by the server's msg, and
                                            // shown when the request gives no result.
                                            String message = "";

                                            @Override
                                            protected String doInBackground(String... strings)
                                            {
                                                try
                                                {
                                                    HashMap<String, String> map = new HashMap<>();

                                                    map.put("itemprice_id", strings[0]);
                                                    map.put("brandid", strings[1]);
                                                    map.put("brandname", strings[2]);
                                                    map.put("dosageform", strings[3]);
                                                    map.put("packsize", strings[4]);
                                                    map.put("strength", strings[5]);
                                                    map.put("user_email", strings[6]);
                                                    map.put("oldprice", strings[7]);
                                                    map.put("newprice", strings[8]);
                                                    map.put("username", strings[9]);

                                                    // Builds the JSON from the ten key/value pairs. Key
                                                    // order in the output is not fixed, so the receiver
                                                    // must read the fields by name.
                                                    JSONObject jsonObject = new JSONObject(map);

                                                    String jsonString = jsonObject.toString();

                                                    // The whole JSON string is encrypted with the
                                                    // default key and IV and becomes the single
                                                    // auth_token form field.
                                                    String finalString = AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, jsonString);

                                                    OkHttpClient okHttpClient = ApiClientFactory.createPinnedClient();

                                                    RequestBody requestBody = new FormBody.Builder()
                                                            .add("auth_token", finalString)
                                                            .build();

                                                    // The URL joins the two host parts from
                                                    // ApiClientFactory and adds /brand/updateprice.
                                                    Request request = new Request.Builder()
                                                            .url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/brand/updateprice")
                                                            .post(requestBody)
                                                            .build();

                                                    // execute blocks until the reply arrives, which is
                                                    // allowed because this runs off the main thread. The
                                                    // body of any reply is returned and parsed later.
                                                    Response response = okHttpClient.newCall(request).execute();

                                                    return response.body().string();
                                                } catch (SSLHandshakeException e)
                                                {
                                                    Log.e("pharmabook", "Sending request" + e.toString());

                                                    message = "May be incorrect date and time of your device. Kindly update it in settings";
                                                } catch (UnknownHostException e)
                                                {
                                                    message = "Unable to connect to the server/database. Kindly try again";
                                                    Log.e("pharmabook", "Sending request" + e.toString());
                                                } catch (SocketTimeoutException e)
                                                {
                                                    Log.e("pharmabook", e.toString());

                                                    message = "Server does not responded with in the specific time. Kindly try again";
                                                } catch (Exception e)
                                                {
                                                    Log.e("pharmabook", e.toString());

                                                    message = e.toString();
                                                }

                                                // Reached only after an exception. Null tells
                                                // onPostExecute to show message instead of parsing a
                                                // reply.
                                                return null;
                                            }

                                            @Override
                                            protected void onPreExecute()
                                            {
                                                super.onPreExecute();

                                                holder.updateButton.setVisibility(View.GONE);
                                                holder.progressBar.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            protected void onPostExecute(String result)
                                            {
                                                super.onPostExecute(result);

                                                // The reply must be JSON with a boolean "error" and
                                                // a string "msg". A missing key or non-JSON text
                                                // throws, and the exception text is shown instead.
                                                if (result != null)
                                                {
                                                    try
                                                    {
                                                        JSONObject obj = new JSONObject(result);

                                                        boolean iserror = obj.getBoolean("error");

                                                        message = obj.getString("msg");
                                                        Log.e("pharmabook", message);

                                                        // Both outcomes show the server's message the same
                                                        // way.
                                                        if (iserror != true)
                                                            EventHelper.showMessage(adapter.context, message);
                                                        else
                                                            EventHelper.showMessage(adapter.context, message);
                                                    } catch (Exception e)
                                                    {
                                                        EventHelper.showMessage(adapter.context, e.toString());
                                                    }
                                                } else
                                                    EventHelper.showMessage(adapter.context, message);

                                                // Every path gets here, including parse failures, so
                                                // the button always comes back.
                                                holder.progressBar.setVisibility(View.GONE);
                                                holder.updateButton.setVisibility(View.VISIBLE);
                                            }
                                        }.execute(params);
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });

                    adapter.dialogBuilder.show();

                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            // Not cancellable, so the warning closes only through OK or Cancel.
            builder.setCancelable(false);
            builder.create().show();
        }
        else
            new MaterialAlertDialogBuilder(adapter.context)
                    .setTitle("Info")
                    .setMessage("Prices updates are temporary disabled.")
                    .setPositiveButton("ok", null).show();
    }
}
