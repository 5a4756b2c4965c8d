/*
 * Profile screen that shows the stored user's details, lists their documents from the local app
 * database and uploads a picked file. onCreateView registers a content picker that reports to
 * ImagePickCallback. It connects the browse and save buttons only when a user is stored, and then
 * starts DocumentsLoadTask. That task shows the document list and offers the upload area while
 * fewer than two documents exist. DocumentUploadTask reads fileUri, fileName, documentName and
 * user from this fragment, so those must be set before it runs. It posts a multipart form and
 * shows the server's msg or an error text in statusText.
 */
package com.lannofen.pharmabook.ui.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DocumentsAdapter;
import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.core.db.AppDataHelper;
import app.core.model.UserDocument;
import app.core.model.UserProfile;
import app.profile.upload.FileRequestBody;
import app.profile.upload.ImagePickCallback;
import app.profile.upload.SaveClickListener;
import app.profile.upload.UploadClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.lannofen.pharmabook.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLHandshakeException;

import net.sqlcipher.Cursor;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    public static final int NO_FLAGS = 0;
    private static final String LOG_TAG = "pharmabook";
    public View rootView;
    public Context context;

    public Uri fileUri;
    public RecyclerView documentsList;
    public TextView nameText, emailText, professionText;
    public TextInputEditText documentNameInput;
    /**
     * Launcher for the system content picker; its input is a MIME type string, and the picked Uri
     * goes to ImagePickCallback.
     */
    public ActivityResultLauncher<String> documentPicker;
    public CardView uploadContainer;
    public Button browseButton, uploadButton;
    public ProgressBar progressBar;
    public TextView statusText;
    public LinearLayout documentsContainer;
    public UserProfile user;
    public String documentName, fileName;
    /**
     * Stays 0 unless set elsewhere; the upload task shown here does not read it.
     */
    public long fileSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        this.context = this.rootView.getContext();
        // Registration must happen before the fragment reaches STARTED, and onCreateView runs
        // before that point.
        this.documentPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new ImagePickCallback(this));

        this.uploadContainer = this.rootView.findViewById(R.id.container_upload);
        this.documentsContainer = this.rootView.findViewById(R.id.container_documents);
        this.documentsList = this.rootView.findViewById(R.id.recyclerview);
        this.documentsList.setLayoutManager(new LinearLayoutManager(this.context));

        this.nameText = this.rootView.findViewById(R.id.txt_name);
        this.emailText = this.rootView.findViewById(R.id.txt_email);
        this.professionText = this.rootView.findViewById(R.id.txt_profession);
        this.documentNameInput = this.rootView.findViewById(R.id.txt_documentname);

        this.uploadButton = this.rootView.findViewById(R.id.btn_upload);
        this.browseButton = this.rootView.findViewById(R.id.btn_browse);
        this.progressBar = this.rootView.findViewById(R.id.progressbar);
        this.statusText = this.rootView.findViewById(R.id.txt_status);

        // With no stored user, the name fields stay blank and the browse and save buttons get no
        // listeners, so no upload can start from them.
        this.user = AppDataHelper.getInstance(this.context).getUser();
        if (this.user != null) {
            this.nameText.setText(this.user.username);
            this.emailText.setText(this.user.email);
            this.professionText.setText(this.user.occupationTitle);

            this.browseButton.setOnClickListener(new UploadClickListener(this));
            this.uploadButton.setOnClickListener(new SaveClickListener(this));
        }

        new DocumentsLoadTask().execute();
        return(this.rootView);
    }

    public class DocumentsLoadTask extends AsyncTask<Void, Void, ArrayList<UserDocument>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Both areas stay hidden until onPostExecute decides which to show.
            documentsContainer.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.GONE);
        }

        @Override
        public ArrayList<UserDocument> doInBackground(Void... voids) {
            // Stays null when the table is empty or the query fails before the first row.
            ArrayList<UserDocument> itemsList = null;
            AppDataHelper appDataHelper = AppDataHelper.getInstance(context);
            Objects.requireNonNull(appDataHelper);
            Cursor cursor = null;

            try {
                cursor = appDataHelper.database.rawQuery("SELECT * FROM user_documents", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    itemsList = new ArrayList<>();
                    while (!cursor.isAfterLast()) { // Stop at the row after the last row.
                        UserDocument item = new UserDocument();
                        // Column mapping: verified goes to quantity, created goes to unit and
                        // modified goes to note.
                        item.key = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        item.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("verified"));
                        item.unit = cursor.getString(cursor.getColumnIndexOrThrow("created"));
                        item.note = cursor.getString(cursor.getColumnIndexOrThrow("modified"));

                        itemsList.add(item);
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception ex) {
                Log.e(LOG_TAG, ex.toString());
            }
            finally {
                if (cursor != null) cursor.close();
            }

            return itemsList;
        }

        @Override
        public void onPostExecute(ArrayList<UserDocument> items) {
            super.onPostExecute(items);

            // The list is shown, and the upload area appears only while there are fewer than two
            // documents: one document shows both, two hide the upload area.
            if (items != null) {
                DocumentsAdapter adapter = new DocumentsAdapter(context, items);
                documentsList.setAdapter(adapter);
                documentsContainer.setVisibility(View.VISIBLE);
                if (items.size() < 2) uploadContainer.setVisibility(View.VISIBLE);
            }
            else {
                // With no documents, or a failed read, only the upload area is shown.
                uploadContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sends the picked file with an encrypted email and document name to the server, and reports
     * the result in statusText.
     */
    public class DocumentUploadTask extends AsyncTask<Void, Void, String> {

        /**
         * Created anew for each upload inside doInBackground.
         */
        public OkHttpClient client;
        /**
         * Set on every failure path in doInBackground and shown by onPostExecute when no response
         * body came back.
         */
        public String errorMessage;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            // The button stays hidden while the upload runs, so it cannot be pressed again until
            // onPostExecute shows it.
            uploadButton.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(Void... voids) {
            String serverResponse = null;

            try {
                ContentResolver resolver = context.getContentResolver();
                // The resolver's MIME type for the picked Uri is passed to FileRequestBody as the
                // part's content type.
                String contentType = resolver.getType(fileUri);
                Log.e(LOG_TAG, contentType);
                // Opened read-only; a null descriptor leads to the FileNotFoundException below,
                // which the general catch turns into the shown message.
                AssetFileDescriptor fileDescriptor = resolver.openAssetFileDescriptor(fileUri, "r");

                if (fileDescriptor != null) {
                    FileRequestBody fileRequestBody =
                            new FileRequestBody(this, fileDescriptor, contentType);

                    // The email and document name are put into a JSON string, encrypted with
                    // AesCipher and sent as the auth_token form field next to the file part named
                    // image.
                    Map<String, String> userMap = new HashMap<>();
                    userMap.put("email", user.email);
                    userMap.put("name", documentName);

                    JSONObject json = new JSONObject(userMap);
                    String jsonString = json.toString();

                    String userDetails = AesCipher.encrypt(AesCipher.defaultKey,
                            AesCipher.defaultIv, jsonString);

                    client = ApiClientFactory.createPinnedClient();
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    MediaType.parse("images/*");
                    multipartBuilder.addFormDataPart("image", fileName, fileRequestBody);
                    multipartBuilder.addFormDataPart("auth_token", userDetails);
                    MultipartBody requestBody = multipartBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    // The URL joins the two host parts from ApiClientFactory with the upload path.
                    requestBuilder.url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/user/uploaddoc");
                    requestBuilder.post(requestBody);
                    Request request = requestBuilder.build();

                    // A blocking call, which is allowed here because doInBackground runs off the
                    // main thread.
                    Response response = client.newCall(request).execute();

                    int statusCode = response.code();
                    // Only a 2xx status reads the body; any other status closes the response, sets
                    // the generic message and leaves serverResponse null.
                    if (statusCode >= 200 && statusCode <= 299) {
                        serverResponse = response.body().string();
                    } else {
                        response.close();
                        errorMessage = "Unable to proceed due to server down or poor internet connection. " +
                                "Kindly try again";
                    }
                }

                else {
                    throw new FileNotFoundException("could not open file descriptor");
                }
            }
            catch (SSLHandshakeException error) {
                Log.e(LOG_TAG, "Sending request" + error.toString());
                errorMessage = "Incorrect date and time of your device. " +
                        "Kindly update it in settings";
            }
            catch (UnknownHostException error) {
                errorMessage = "Unable to proceed due to server down or poor internet connection. " +
                        "Kindly try again";
                Log.e(LOG_TAG, "Sending request"+ error.toString());
            }
            catch (SocketTimeoutException error) {
                Log.e(LOG_TAG, error.toString());
                errorMessage = "Unable to proceed due to server down or poor internet connection. " +
                        "Kindly try again";
            }
            catch (Exception error) {
                // Any other exception, including the missing-descriptor case, shows its own
                // toString as the message.
                Log.e(LOG_TAG, error.toString());
                errorMessage = error.toString();
            }

            return serverResponse;
        }

        @Override
        public void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);

            if (serverResponse != null) {
                try {
                    // A returned body is parsed as JSON, and its msg field is shown whether the
                    // error flag is true or false.
                    JSONObject viewData = new JSONObject(serverResponse);
                    viewData.getBoolean("error");
                    errorMessage = viewData.getString("msg");

                    statusText.setText(errorMessage);
                    statusText.setVisibility(View.VISIBLE);
                }
                catch (Exception ex) {
                    // A body that is not JSON, or lacks error or msg, shows the parse exception
                    // text instead.
                    statusText.setText(ex.toString());
                }
            }
            else {
                statusText.setText(errorMessage);
                statusText.setVisibility(View.VISIBLE);
            }

            // The button comes back and the spinner is hidden whatever the outcome.
            uploadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
