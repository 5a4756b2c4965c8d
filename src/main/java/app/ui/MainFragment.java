/*
 * Runs the main search screen. onCreateView inflates the layout, binds the widgets to fields and
 * attaches listener objects that each receive this fragment, then starts InitDataTask.
 * InitDataTask loads the stored app details and user in the background. Back on the UI thread it
 * reveals the content, decides whether to offer a database update, and chains SyncAppDataTask and
 * UnreadInboxTask. SyncAppDataTask posts the user's encrypted email to the server and writes the
 * reply into preferences and the local app-details, user and document tables. UnreadInboxTask also
 * reruns on every resume, and SearchHistoryTask stores the current search fields as one history
 * row.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.BrandAdapter;
import app.adapter.CompanyAdapter;
import app.adapter.DosageFormAdapter;
import app.adapter.DrugSearchAdapter;
import app.adapter.ImageSliderAdapter;
import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.db.UserDataHelper;
import app.core.model.AppDetails;
import app.core.model.InboxMessage;
import app.core.model.Keyword;
import app.core.model.UserDocument;
import app.core.model.Payload;
import app.core.model.Product;
import app.core.model.Supplier;
import app.core.model.UserProfile;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lannofen.pharmabook.IndicationsearchActivity;
import com.lannofen.pharmabook.R;
import com.smarteist.autoimageslider.SliderView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.sqlcipher.Cursor;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The public fields are shared state. The inner AsyncTasks read and write them directly, and every
 * listener is constructed with the fragment itself, so a field's value depends on which callbacks
 * have already run.
 */
public class MainFragment extends Fragment
{
    public View rootView;
    public LinearLayout contentContainer;
    public SliderView imageSlider;
    public SwitchMaterial advancedSearchSwitch;
    public ProgressBar progressBar;
    /**
     * drugId starts null and brandId starts 0. SearchHistoryTask copies both into the history row
     * whenever it runs.
     */
    public String drugId = null;
    public int brandId = 0;
    public boolean exactSearch = false;
    /**
     * searchType and searchText have no initializer, so they start at 0 and null.
     * SearchHistoryTask reads them on its background thread.
     */
    public int searchType;
    public String searchText;
    public boolean companySearchEnabled = false;
    public boolean dosageFormSearchEnabled = false;
    public String selectedDosageForm = null;
    /**
     * Starts at -1 and is only changed outside the code shown here.
     */
    public int selectedCompanyId = -1;

    public ChipGroup chipGroup;
    public TextView marqueeText;
    public AutoCompleteTextView genericInput;
    public AutoCompleteTextView brandInput;
    public MaterialButtonToggleGroup searchTypeToggle;
    public MaterialTextView addMissingBrandText,unreadMessagesText;
    public RelativeLayout inboxContainer,calcContainer,drugInteractionContainer,labValuesContainer,shareContainer;
    public RelativeLayout prescriptionContainer;
    public MaterialButton downloadCtProButton;
    public MaterialCardView updateDatabaseCard, searchCard, advancedSearchCard, ctProCard;
    public LinearLayout indicationButtonContainer;
    public AutoCompleteTextView drugInput, dosageFormInput, companyInput;
    public MaterialCheckBox searchByCompanyCheckBox, searchByDosageFormCheckBox, exactSearchCheckBox;
    public MaterialButton searchButton, indicationButton, listCompaniesButton;
    public ImageSliderAdapter imageSliderAdapter;

    public TextInputLayout companyContainer, dosageFormContainer, indicationContainer;

    public DrugSearchAdapter drugAdapter, genericAdapter;
    public DosageFormAdapter dosageFormAdapter;
    public CompanyAdapter companyAdapter;
    public Supplier selectedCompany;
    public TextInputLayout genericContainer,brandContainer;
    public BrandAdapter brandAdapter;
    public MaterialButton updateDatabaseButton;

    /**
     * These lists are created empty in onCreateView and passed to the drug, company and
     * dosage-form adapters.
     */
    public ArrayList<Payload> drugs;
    public ArrayList<Payload> genericDrugs;
    public ArrayList<Supplier> companies;
    public ArrayList<Keyword> dosageForms;

    /**
     * Taken from the inflated root view, so it stays null until onCreateView runs. Every
     * background task uses it to reach its database helper.
     */
    public Context context;

    public FirebaseFirestore firestore;
    public TextInputEditText indicationInput;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * preferences and pharmaDatabase are set in onCreateView. database, appDetails and user are
     * only set by InitDataTask's background step, so they are null until that step finishes.
     */
    public AppSettings preferences;
    public PharmaDatabase pharmaDatabase;
    public UserProfile user;
    public AppDataHelper database;
    public AppDetails appDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        context =rootView.getContext();
        preferences = new AppSettings(context);
        pharmaDatabase = PharmaDatabase.getInstance(context);

        searchButton = rootView.findViewById(R.id.btn_searchnow);
        listCompaniesButton = rootView.findViewById(R.id.btn_listcompanies);
        exactSearchCheckBox = rootView.findViewById(R.id.chk_exactsearch);
        searchByCompanyCheckBox = rootView.findViewById(R.id.chk_searchbycompany);
        searchByDosageFormCheckBox = rootView.findViewById(R.id.chk_searchbydosageform);
        companyContainer = rootView.findViewById(R.id.container_companies);
        dosageFormContainer = rootView.findViewById(R.id.container_dosageforms);
        // The dosage-form field starts hidden. ToggleVisibilityListener, attached below, reacts to
        // that checkbox's later changes.
        dosageFormContainer.setVisibility(GONE);
        chipGroup = rootView.findViewById(R.id.chipgroup);
        drugs = new ArrayList<>();
        genericDrugs = new ArrayList<>();
        drugAdapter = new DrugSearchAdapter(context, R.layout.item_autocomplete_drug, drugs);
        drugInput = rootView.findViewById(R.id.autoctv_drug);
        drugInput.setAdapter(drugAdapter);
        companies = new ArrayList<>();
        companyInput = rootView.findViewById(R.id.autoctv_companies);
        dosageFormInput = rootView.findViewById(R.id.autoctv_dosageforms);
        dosageForms = new ArrayList<>();
        dosageFormAdapter = new DosageFormAdapter(context, R.layout.item_autocomplete_dosageform, dosageForms);
        dosageFormInput.setAdapter(dosageFormAdapter);
        companyAdapter = new CompanyAdapter(context, R.layout.item_autocomplete_drug, companies);
        companyInput.setAdapter(companyAdapter);
        drugInput.setOnItemClickListener(new SelectionChipListener(this));
        companyInput.setOnItemClickListener(new CompanySelectListener(this));
        dosageFormInput.setOnItemClickListener(new DosageFormSelectListener(this));

        exactSearchCheckBox.setOnCheckedChangeListener(new ExactSearchCheckListener(this));

        searchByDosageFormCheckBox.setOnCheckedChangeListener(new ToggleVisibilityListener(this));
        // The company container's starting visibility is copied once from the checkbox's current
        // state. The listener is registered afterwards, so it only handles later toggles.
        if (searchByCompanyCheckBox.isChecked())
        {
            companyContainer.setVisibility(VISIBLE);
        }
        else
        {
            companyContainer.setVisibility(GONE);
        }
        searchByCompanyCheckBox.setOnCheckedChangeListener(new ResetCheckedListener(this));
        searchButton.setOnClickListener(new AdvSearchClickListener(this));
        listCompaniesButton.setOnClickListener(new OpenCompaniesClickListener(this));
        marqueeText = rootView.findViewById(R.id.MarqueeText);
        // A TextView only scrolls its marquee while it is selected, so this call starts the banner
        // moving.
        marqueeText.setSelected(true);
        indicationContainer = rootView.findViewById(R.id.container_indication);
        indicationInput = rootView.findViewById(R.id.txt_indication);
        indicationButtonContainer = rootView.findViewById(R.id.container_btn_indication);
        indicationButton = rootView.findViewById(R.id.btn_indication);
        indicationButton.setOnClickListener(new IndicationSearchClickListener(this));
        indicationContainer.setEndIconOnClickListener(new IndicationEndIconListener(this));
        searchCard = rootView.findViewById(R.id.card_search);
        advancedSearchCard = rootView.findViewById(R.id.card_search_advance);
        advancedSearchSwitch = rootView.findViewById(R.id.switch_enableadvsearch);
        contentContainer = rootView.findViewById(R.id.container_content);
        progressBar = rootView.findViewById(R.id.progress_main);
        imageSlider = rootView.findViewById(R.id.imageSlider);
        chipGroup = rootView.findViewById(R.id.chipgroup);
        genericInput = rootView.findViewById(R.id.autoctv_generic);
        brandInput = rootView.findViewById(R.id.autoctv_brand);
        brandContainer = rootView.findViewById(R.id.container_brand);
        genericContainer = rootView.findViewById(R.id.container_generic);
        updateDatabaseCard = rootView.findViewById(R.id.container_updatedatabase);
        updateDatabaseButton = rootView.findViewById(R.id.btn_updatedatabase);
        searchTypeToggle = rootView.findViewById(R.id.toggle_searchtype);
        searchTypeToggle.addOnButtonCheckedListener(new SearchTypeToggleListener(this));
        addMissingBrandText = rootView.findViewById(R.id.txt_addmissingbrand);
        addMissingBrandText.setOnClickListener(new AddMissingBrandClickListener(this));
        downloadCtProButton=rootView.findViewById(R.id.btn_download_ctpro);
        downloadCtProButton.setOnClickListener(new PlayStoreLinkListener(this));

        inboxContainer=rootView.findViewById(R.id.container_inbox);
        unreadMessagesText=rootView.findViewById(R.id.txt_unreadmsgs);

        // The generic-name input gets its own new empty list rather than the drugs list used by
        // the main drug input.
        ArrayList<Payload> list = new ArrayList<Payload>();
        genericAdapter = new DrugSearchAdapter(context, R.layout.item_autocomplete_drug, list);
        genericInput.setAdapter(genericAdapter);
        genericInput.setOnItemClickListener(new DrugItemClickListener(this));
        ArrayList<Product> products = new ArrayList<Product>();
        brandAdapter = new BrandAdapter(context, R.layout.item_autocomplete_brand, products);
        brandInput.setAdapter(brandAdapter);
        brandInput.setOnItemClickListener(new BrandSearchItemClickListener(this));
        updateDatabaseButton.setOnClickListener(new UpdateDatabaseClickListener(this));
        advancedSearchSwitch.setOnCheckedChangeListener(new AdvanceSearchToggleListener(this));

        calcContainer=rootView.findViewById(R.id.container_calc);
        calcContainer.setOnClickListener(new CalcClickListener(this));
        drugInteractionContainer=rootView.findViewById(R.id.container_druginteraction);
        drugInteractionContainer.setOnClickListener(new DrugInteractionClickListener(this));
        labValuesContainer=rootView.findViewById(R.id.container_labvalues);
        labValuesContainer.setOnClickListener(new LabValuesClickListener(this));
        shareContainer=rootView.findViewById(R.id.container_share);
        shareContainer.setOnClickListener(new ShareAppClickListener(this));
        prescriptionContainer = rootView.findViewById(R.id.container_prescription_write);
        prescriptionContainer.setOnClickListener(new ProfileNavigationClickListener(this));

        ctProCard = rootView.findViewById(R.id.card_ctpro);
        // The CT Pro card is forced visible only when DrugUtils.sortEnabled is false. Otherwise it
        // keeps the visibility set in the layout.
        if(!DrugUtils.sortEnabled){
            ctProCard.setVisibility(View.VISIBLE);
        }
        firestore = FirebaseFirestore.getInstance();
        // The Firestore query runs asynchronously. ImageSliderListener is called with the
        // completed task after this method has already returned.
        firestore.collection("AdImages").get().addOnCompleteListener(new ImageSliderListener(this));
        // InitDataTask starts last because its onPreExecute and onPostExecute touch progressBar,
        // contentContainer, marqueeText and other views that must already be bound. The
        // thread-pool executor lets it run alongside the other tasks instead of queueing behind
        // them on the serial executor.
        new InitDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    /**
     * Counts the unread inbox rows in the background and shows or hides the inbox banner with the
     * result.
     */
    public class UnreadInboxTask extends AsyncTask<Void,String,ArrayList<InboxMessage>>{
        public final MainFragment fragment = MainFragment.this;

        @Override
        public ArrayList<InboxMessage> doInBackground(Void... voids) {
            AppDataHelper helper = AppDataHelper.getInstance(context);
            ArrayList<InboxMessage> batches=null;
            Cursor cursor=null;
            try {
                // Only rows with isread = 0 are selected, newest first by the created column.
                cursor = helper.database.rawQuery("SELECT * FROM inbox WHERE isread = 0  ORDER BY created DESC", null);
                // batches stays null when the query returns no rows. onPostExecute treats that the
                // same as a failure and hides the inbox.
                if(cursor!=null&&cursor.getCount()>0){
                    batches=new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        InboxMessage batch=new InboxMessage();
                        batch.key=cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        batch.name=cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        batch.brand=cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        // count receives the isread value, which the WHERE clause fixes at 0 for
                        // every row returned.
                        batch.count=cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                        batch.note=cursor.getString(cursor.getColumnIndexOrThrow("created"));
                        batches.add(batch);
                        cursor.moveToNext();
                    }
                }
            }catch (Exception e){
                // On any exception the error is logged and the inbox table is created if it is
                // missing, so the next run can query it. Rows read before the failure are still
                // returned.
                Log.e("pharmabook",e.toString());
                helper.database.execSQL("CREATE TABLE IF NOT EXISTS inbox(_id INTEGER PRIMARY KEY, title TEXT NOT NULL, message TEXT NOT NULL, created TEXT NOT NULL, isread INTEGER );");
            } finally {
                // The cursor is closed in finally, whether or not the loop completed.
                if(cursor!=null)cursor.close();
            }
            return batches;
        }

        @Override
        public void onPostExecute(ArrayList<InboxMessage> batches) {
            super.onPostExecute(batches);
            // For example, three unread rows give the text "Tap to read 3 new messages" and make
            // the container visible and clickable.
            if(batches!=null){
                inboxContainer.setVisibility(VISIBLE);
                unreadMessagesText.setText("Tap to read "+batches.size()+" new messages");
                // InboxClickListener is handed this task object, not the fragment.
                inboxContainer.setOnClickListener(new InboxClickListener(this));
            }else{
                inboxContainer.setVisibility(GONE);
            }
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // Reruns the unread count each time the fragment resumes. At startup, InitDataTask's
        // onPostExecute starts another run, so two may overlap.
        new UnreadInboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10) // this request code comes for search by indication
        {
            if(resultCode == RESULT_OK && data != null)
            {
                // RecognizerIntent returns its candidates in decreasing confidence, and only the
                // first is used.
                ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String indication = text.get(0);
                // The word must have at least three characters. For example, "flu" opens the
                // search and "ab" only shows the toast.
                if(indication.length() > 2)
                {
                    indicationInput.setText(indication);
                    // Passes the recognized word to IndicationsearchActivity as the "indication"
                    // extra.
                    Intent intent = new Intent(context, IndicationsearchActivity.class);
                    intent.putExtra("indication", indication);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(context, "Kindly type a word having length greater then or equal to 3 characters", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(requestCode == 11)
        {
            if(resultCode == RESULT_OK && data != null)
            {
                ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String indication = text.get(0); // indication contains the recognized word
                if(indication.length() > 2)
                {
                    // For request code 11 the recognized word is only placed in the generic-name
                    // input. No activity is started.
                    genericInput.setText(indication);

                }
                else
                {
                    Toast.makeText(context, "Kindly type a word having length greater then or equal to 3 characters", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Loads the stored app details and user off the main thread, then updates the screen and
     * starts the server sync.
     */
    public class InitDataTask extends AsyncTask<Void, String, String>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The progress bar shows until onPostExecute hides it and reveals the content.
            progressBar.setVisibility(VISIBLE);
        }

        @Override
        public String doInBackground(Void... voids)
        {
            // Fetches the singletons on the worker thread. The values are handed back through
            // fragment fields, not through the result, which is always null.
            pharmaDatabase = PharmaDatabase.getInstance(context);
            database = AppDataHelper.getInstance(context);
            appDetails = database.getAppDetails();
            user = database.getUser();
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                // The flag read here is written by SyncAppDataTask, which starts only at the end
                // of this method. The banner therefore reflects the previous sync, and the default
                // 0 keeps it hidden on a first run.
                if(appDetails!=null && appDetails.adPrescription!=null){
                    int uploadCount=preferences.prefs.getInt("fbj343223",0);
                    if(uploadCount>0)addMissingBrandText.setVisibility(View.VISIBLE);
                }
                contentContainer.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                // The update card appears when the server-reported database version is higher than
                // the local one. For example, 12 against a local 11 shows it, while equal values
                // leave it hidden.
                if (appDetails != null && pharmaDatabase != null)
                {
                    if (appDetails.versionDatabase > pharmaDatabase.getDbVersion().count)
                    {
                        updateDatabaseCard.setVisibility(VISIBLE);
                    }
                    marqueeText.setText(appDetails.banner);
                }
            }
            catch (Exception exception)
            {
                // Any exception is only logged. The content may already be visible and the
                // progress bar hidden if the failure came after those two calls.
                Log.e("pharmabook", exception.toString());
            }
            // The sync is chained here because it needs user.email, which the background step has
            // just loaded.
            new SyncAppDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.email);
            new UnreadInboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends the user's email to the server and stores the reply locally.
     */
    public class SyncAppDataTask extends AsyncTask<String, Void, String>
    {
        /**
         * Holds the exception text after a failed request, or the server's "msg" after a reply is
         * parsed.
         */
        public String lastError = "";
        public SyncAppDataTask()
        {
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings)
        {
            String responseMessage = null;
            try
            {
                // Prepare request data
                HashMap<String, String> postData = new HashMap<>();
                // strings[0] is the email passed to executeOnExecutor by InitDataTask.
                postData.put("email", strings[0]);
                JSONObject jsonBody = new JSONObject(postData);
                String jsonBodyString = jsonBody.toString();
                // The JSON text {"email": ...} is encrypted by AesCipher and sent as the only form
                // field.
                String encryptedData = AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, jsonBodyString);
                OkHttpClient client = ApiClientFactory.createPinnedClient();
                // Form-encode the single auth_token field
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("auth_token", encryptedData);
                FormBody requestBody = formBuilder.build();

                Request.Builder requestBuilder = new Request.Builder();
                // The endpoint URL is made by joining the two ApiClientFactory host strings with
                // the /user/getdata path.
                requestBuilder.url(ApiClientFactory.firstHost+ApiClientFactory.secondHost+"/user/getdata");
                requestBuilder.post(requestBody);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                // execute() blocks, which is acceptable only because this runs on the worker
                // thread. Any failure while building, sending or reading leaves responseMessage
                // null.
                responseMessage = call.execute().body().string();
            }
            catch (Exception exception)
            {
                Log.e("pharmabook", exception.toString());
                lastError = exception.toString();
            }
            return responseMessage;
        }

        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A null result means the request failed, so nothing is parsed and nothing local
            // changes.
            if (result != null)
            {
                try
                {
                    JSONObject responseJSON = new JSONObject(result);
                    // "error" and "msg" must both be present. A missing key throws JSONException,
                    // which the outer catch logs.
                    boolean isError = responseJSON.getBoolean("error");
                    lastError=responseJSON.getString("msg");

                    if(!isError)
                    {
                        String authToken = responseJSON.getString("auth_token");
                        // The reply's auth_token is decrypted with the key alone, unlike the
                        // encryption call, which also passes an IV.
                        String decrypt = AesCipher.decrypt(AesCipher.defaultKey, authToken);
                        JSONObject tokenresponseJSON = new JSONObject(decrypt);
                        // The "data" member is a string holding JSON, so it is parsed a second
                        // time.
                        String dataString = tokenresponseJSON.getString("data");
                        JSONObject dataJSON = new JSONObject(dataString);
                        int id = dataJSON.getInt("id");
                        int versionApp = dataJSON.getInt("version_app");
                        int versionDatabase = dataJSON.getInt("version_database");
                        int updatePrices = dataJSON.getInt("update_prices");
                        String adPresciption = dataJSON.getString("adprescription");
                        String banner = dataJSON.getString("banner");
                        String whatsapp = dataJSON.getString("whatsapp");

                        int uploadData = dataJSON.getInt("uploadmissingbrand");
                        // Both preference values are saved before the database steps, so they
                        // persist even if later parsing fails. apply() writes them to disk
                        // asynchronously.
                        SharedPreferences.Editor uploadEditor = preferences.prefs.edit();
                        uploadEditor.putInt("fbj343223", uploadData);
                        uploadEditor.apply();
                        int adCId = dataJSON.getInt("adcompanyid");
                        SharedPreferences.Editor adEditor = preferences.prefs.edit();
                        adEditor.putInt("adcompanyid", adCId);
                        adEditor.apply();

                        String downloadDirect = dataJSON.getString("download_direct");
                        String downloadPlaystore = dataJSON.getString("download_playstore");
                        String downloadDatabase = dataJSON.getString("download_database");

                        try
                        {
                            ContentValues data = new ContentValues();
                            data.put("_id", id);
                            data.put("version_app", versionApp);
                            data.put("version_database", versionDatabase);
                            data.put("update_prices", updatePrices);
                            data.put("adprescription", adPresciption);
                            data.put("banner", banner);
                            data.put("download_direct", downloadDirect);
                            data.put("download_playstore", downloadPlaystore);
                            data.put("download_database", downloadDatabase);
                            data.put("whatsapp", whatsapp);
                            // A null where clause updates every row of appdetails. The in-memory
                            // appDetails is not refreshed, so the banner and update card only
                            // reflect these values on the next InitDataTask run.
                            database.database.update("appdetails", data, null, null);
                        }
                        catch (Exception exception)
                        {
                            // A failure here is logged but does not stop the user and document
                            // handling below.
                            Log.e("pharmabook", "UpdateAppDetails: "+exception.toString());
                        }

                        // User fields are read only when "user" is present and non-null. phone,
                        // certificate and lock_reason are optional, and the other fields are
                        // required: a missing one throws and skips everything after it.
                        if (dataJSON.has("user") && !dataJSON.isNull("user"))
                        {
                            JSONObject userJSON = dataJSON.getJSONObject("user");
                            final UserProfile user = new UserProfile();
                            user.id = userJSON.getInt("user_id");
                            user.username = userJSON.getString("username");
                            user.email = userJSON.getString("email");
                            user.cityId = userJSON.getInt("city_id");
                            user.cityName = userJSON.getString("city_name");
                            if (userJSON.has("phone") && !userJSON.isNull("phone"))
                            {
                                user.phone = userJSON.getString("phone");
                            }
                            if (userJSON.has("certificate") && !userJSON.isNull("certificate"))
                            {
                                user.certificate = userJSON.getString("certificate");
                            }
                            user.isCertificateVerified = userJSON.getInt("is_certificate_verified");
                            user.isLocked = userJSON.getInt("is_locked");
                            if (userJSON.has("lock_reason") && !userJSON.isNull("lock_reason"))
                            {
                                user.lockReason = userJSON.getString("lock_reason");
                            }
                            user.uuid = userJSON.getString("uuid");
                            user.avatar = userJSON.getString("avatar");
                            user.occupationId = userJSON.getInt("occupation_id");
                            user.occupationTitle = userJSON.getString("occupation_title");
                            user.created = userJSON.getString("created");
                            // The user row is saved before the documents, so a failure while
                            // reading documents leaves the user update in place.
                            database.updateUser(user);
                            if (userJSON.has("documents") && !userJSON.isNull("documents"))
                            {
                                // Documents are present
                                JSONArray documentsJSON = userJSON.getJSONArray("documents");
                                for (int i = 0; i < documentsJSON.length(); i++)
                                {
                                    JSONObject documentJSON = documentsJSON.getJSONObject(i);
                                    final UserDocument orderItem = new UserDocument();
                                    orderItem.key = documentJSON.getInt("id");
                                    orderItem.name = documentJSON.getString("name");
                                    orderItem.quantity = documentJSON.getInt("verified");
                                    orderItem.unit = documentJSON.getString("created");
                                    orderItem.note = documentJSON.getString("modified");

                                    // Each document is matched by id: an existing row is updated,
                                    // otherwise a new row is inserted. Local documents missing
                                    // from the server list are left untouched.
                                    final UserDocument existingItem = database.getDocument(orderItem.key);
                                    if (existingItem != null)
                                    {
                                        database.updateDocument(orderItem);
                                    }
                                    else
                                    {
                                        database.insertDocument(orderItem);
                                    }
                                }
                            }
                            else {
                                // When "documents" is absent or null, every local document is
                                // deleted. An empty array instead runs the loop zero times and
                                // deletes nothing.
                                database.deleteAllDocuments();
                            }
                        }
                    }
                    else
                    {
                        // With error true, only the server's msg is logged and no local data
                        // changes.
                        Log.e("pharmabook", lastError);
                    }
                }
                catch (Exception exception)
                {
                    Log.e("pharmabook", "Post Execute GetData: " + exception.toString());
                }
            }
        }
    }
    /**
     * Saves the current search as one row in the search_history table.
     */
    public class SearchHistoryTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... voids)
        {
            // The fields are read when the background step runs, not when the task is started.
            // Changes made in between end up in the row.
            String name = searchText;
            int type = searchType;
            // The timestamp text comes from DrugUtils.formatDateTime, taken when the row is built.
            String datetime = DrugUtils.formatDateTime(new Date());
            String drugId = MainFragment.this.drugId;
            int brandId = MainFragment.this.brandId;
            UserDataHelper userDataHelper = UserDataHelper.getInstance(context);
            ContentValues values = new ContentValues();
            try
            {
                values.put("name", name);
                values.put("type", type);
                values.put("datetime", datetime);
                values.put("brandid", brandId);
                values.put("drugid", drugId);
                userDataHelper.database.insert("search_history", null, values);
            }
            catch (Exception exception)
            {
                // Insert failures are only logged, and the task always returns null.
                Log.e("pharmabook", exception.toString());
            }
            return null;
        }
    }
    public static final SecureRandom secureRandom = new SecureRandom();
}
