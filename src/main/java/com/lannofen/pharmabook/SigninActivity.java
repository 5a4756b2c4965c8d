/*
 * Runs the sign-in screen: Google Sign-In yields an account whose ID token signs the user into
 * Firebase, and the resulting e-mail is then checked against the app's own server. Both server
 * calls run as AsyncTasks. Each encrypts a JSON payload into a single auth_token form field, posts
 * it, and on success decrypts the reply, stores the user profile and syncs their documents into
 * the local database. When the check reply has error code 1001, the screen instead shows a
 * registration form whose occupation and city lists come from that reply. State passes between the
 * steps through the activity's public fields, which the click and dialog listeners built with this
 * activity can also reach.
 */
package com.lannofen.pharmabook;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.EventHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.model.City;
import app.core.model.UserDocument;
import app.core.model.Occupation;
import app.core.model.UserProfile;
import app.ui.AgreementCheckListener;
import app.ui.OpenCitiesClickListener;
import app.ui.OpenOccupationsClickListener;
import app.ui.SignInClickListener;
import app.ui.SignInStartClickListener;
import app.ui.SigninBackDialogListener;
import app.ui.SigninCallbackListener;
import app.ui.SigninClickListener;
import app.ui.SigninFinishDialogListener;

/**
 * The fields are public so that helper listeners and dialog listeners, which are given this
 * activity or one of its inner tasks, can read and change them. email, avatarUrl and displayName
 * are filled once Firebase sign-in succeeds and are read by showUserDetails. occupations and
 * cities are filled only by a check reply with error code 1001.
 */
public class SigninActivity extends AppCompatActivity {
    public MaterialButton signinButton,registerButton,tryAgainButton;
    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth auth;
    public CircleImageView avatarImage;
    public ProgressBar authProgress,mainProgress,registerProgress;
    public MaterialTextView emailText,usernameText,occupationNameText,cityNameText,resultText;
    public LinearLayout registerContainer;
    public boolean agreed=false;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public AppSettings session;
    public AppDataHelper database;
    public String email,avatarUrl,displayName;
    /**
     * The Picasso instance the avatar loads through: built on the first showUserDetails and kept
     * for the process, so its threads and cache are made once.
     */
    public static Picasso avatarPicasso;
    public Context context;
    public ArrayList<Occupation> occupations;
    public ArrayList<City> cities;
    /**
     * Set from the pick results in onActivityResult (request codes 1302 and 1250). They stay null
     * until the user picks.
     */
    public Occupation selectedOccupation;
    public City selectedCity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Signin");
        }

        // Kept so the inner tasks and showUserDetails have a Context for dialogs, messages and the
        // image loader.
        context=this;
        session = new AppSettings(this);
        database = AppDataHelper.getInstance(context);

        //Sign out any previously signed-in Firebase user
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            FirebaseAuth.getInstance().signOut();
        }

        agreementCheckBox = findViewById(R.id.chk_agreement);
        agreementText = findViewById(R.id.txt_agreement);

        try {
            Link agreementCheckClickLink = new Link(Pattern.compile("\\[.*?\\]"));
            agreementCheckClickLink.setHighlightAlpha(0.4F);
            agreementCheckClickLink.setBold(true);
            agreementCheckClickLink.setUnderlined(true);
            agreementCheckClickLink.setOnClickListener(new SigninCallbackListener(this));

            LinkBuilder linkBuilder = LinkBuilder.on(agreementText);
            linkBuilder.addLink(agreementCheckClickLink);
            linkBuilder.build();

        } catch (Exception e) {
            // Only a toast is shown on failure, and setup carries on, so the agreement text stays
            // on screen as plain text.
            Toast.makeText(context, "Error: Unable to fetch link. Kindly try manually", Toast.LENGTH_LONG).show();
        }

        auth = FirebaseAuth.getInstance();

        // Default sign-in options plus an ID token for the web client and the e-mail scope
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        // The default scopes are copied into a mutable set so extra scopes can be added or removed
        // without touching the shared DEFAULT_SIGN_IN object.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.getScopes());
        boolean serverAuthCodeRequested = defaultOptions.isServerAuthCodeRequested();
        boolean forceCodeForRefreshToken = defaultOptions.isForceCodeForRefreshToken();
        String serverClientId = defaultOptions.getServerClientId();
        Account account = defaultOptions.getAccount();
        String logSessionId = defaultOptions.getLogSessionId();
        String webClientId = getString(R.string.default_web_client_id);
        scopes.add(new Scope(Scopes.EMAIL));
        // GAMES_LITE is dropped only when GAMES is also present. A set holding just GAMES_LITE
        // keeps it.
        if (scopes.contains(new Scope(Scopes.GAMES))) {
            Scope conflictingScope = new Scope(Scopes.GAMES_LITE);
            if (scopes.contains(conflictingScope)) {
                scopes.remove(conflictingScope);
            }
        }
        // EMAIL was added just above, so the set is never empty at this point. OPEN_ID is
        // therefore added on every run, whatever the account is.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(new Scope(Scopes.OPEN_ID));
        }
        // Requesting an ID token for the web client id is what gives the returned account the
        // token that firebaseAuthWithGoogle turns into a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(defaultOptions).requestScopes(new Scope(Scopes.EMAIL), scopes.toArray(new Scope[0]))
                .requestIdToken(webClientId).setLogSessionId(logSessionId).build();

        googleSignInClient = GoogleSignIn.getClient(context, gso);

        signinButton = findViewById(R.id.btn_signin);
        authProgress = findViewById(R.id.progressbar);

        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        signinButton.setOnClickListener(new SignInClickListener(this ));


        mainProgress = findViewById(R.id.progress_main);
        registerProgress = findViewById(R.id.progress_register);


        registerButton = findViewById(R.id.btn_registernow);
        tryAgainButton = findViewById(R.id.btn_tryagain);
        avatarImage = findViewById(R.id.img_avatar);
        emailText = findViewById(R.id.txt_email);
        usernameText = findViewById(R.id.txt_username);
        resultText = findViewById(R.id.txt_result);
        registerContainer = findViewById(R.id.container_register);

        tryAgainButton.setOnClickListener(new SignInStartClickListener(this));
        registerButton.setOnClickListener(new SigninClickListener(this));

        cityNameText = findViewById(R.id.txt_cityname);
        cityNameText.setOnClickListener(new OpenCitiesClickListener(this));
        occupationNameText = findViewById(R.id.txt_occupationname);
        occupationNameText.setOnClickListener(new OpenOccupationsClickListener(this));

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. A cancelled or failed flow still arrives here and falls into
        // the error result built below, so it ends in the log line in the catch block.
        if (requestCode == 9001) {

            // Read the sign-in result from the intent; the resulting Task is always completed
            GoogleSignInResult result;
            if (data == null) {
                result = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // The stored status is used only when no account came back. A missing status then
                // becomes RESULT_INTERNAL_ERROR. Any intent that carries an account is treated as
                // success, whatever status it holds.
                if (signedInAccount == null) {
                    result = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    result = new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS);
                }
            }
            GoogleSignInAccount resultAccount = result.getSignInAccount();
            // A task is built only when the status is a success and an account is present. Any
            // other case becomes a failed task holding an ApiException with that status.
            Task<GoogleSignInAccount> task = result.getStatus().isSuccess() && resultAccount != null
                    ? Tasks.forResult(resultAccount)
                    : Tasks.forException(new ApiException(result.getStatus()));

            try {

                // getResult rethrows the stored ApiException. A failed sign-in therefore skips
                // firebaseAuthWithGoogle and only reaches the log, with no change to the UI.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.e("pharmabook", "Google sign in failed", e);
            }
        } else if(requestCode == 1250){
            // Only the City object is read; its name is shown and the object is kept in
            // selectedCity. Without an intent, the earlier pick is left in place.
            if(data!=null){
                City city = (City)data.getSerializableExtra("city");
                selectedCity = city;
                cityNameText.setText(city.name);
            }
        } else if(requestCode == 1302){
            // This is the occupation pick. The object comes from the "obj" extra, and the
            // occupation result uses the same rules as the city branch.
            if(data!=null){
                Occupation occupation = (Occupation)data.getSerializableExtra("obj");
                selectedOccupation = occupation;
                occupationNameText.setText(occupation.name);
            }

        }
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("pharmabook", "firebaseAuthWithGoogle:" + acct.getId());


        authProgress.setVisibility(View.VISIBLE);

        // Only the ID token is passed. The access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        Task signInTask = auth.signInWithCredential(credential);
        OnCompleteListener listener = new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // This callback runs on the main thread, so it can update views directly and start
                // the AsyncTask.
                if (task.isSuccessful()) {
                    // Sign in success, look up the user on the server
                    Log.e("pharmabook", "signInWithCredential:success");
                    FirebaseUser user = auth.getCurrentUser();
                    email = user.getEmail();
                    // An account with no profile photo has no photo URL; avatarUrl then stays null.
                    avatarUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;
                    displayName = user.getDisplayName();


                    Log.e("pharmabook",email);
                    // The admin check runs with the session and e-mail before the server user
                    // check begins.
                    new app.admin.AdminCheckListener(session, email).check();

                    String uuid = session.getAndroidId();
                    // The argument order must match how CheckUserTask.doInBackground reads docs:
                    // index 0 is the e-mail, 1 is the device id and 2 is the saved code.
                    new CheckUserTask().execute(email,uuid,session.getSavedCode());

                } else {
                    // Sign in failed
                    Log.e("pharmabook", "signInWithCredential:failure", task.getException());
                }

                // The auth spinner is hidden on both success and failure. From here on,
                // CheckUserTask shows its own mainProgress.
                authProgress.setVisibility(View.GONE);
            }
        };

        // Attach the listener on the main thread, bound to this activity's lifecycle
        signInTask.addOnCompleteListener(this, listener);
    }


    /**
     * Asks the server whether the signed-in e-mail has an account. A found user is stored locally.
     * Error 1001 leads to the registration form, and any other failure brings back the try-again
     * button.
     */
    public class CheckUserTask extends AsyncTask {
        /**
         * A handle to the outer activity. The task itself is handed to SigninBackDialogListener,
         * which can reach the activity through this field.
         */
        public SigninActivity signinActivity = SigninActivity.this;

        /**
         * Set on the worker thread when a request fails and read in onPostExecute. AsyncTask makes
         * writes in doInBackground visible to onPostExecute.
         */
        public String errorMessage="";
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The sign-in button and any earlier try-again button are hidden while the check runs.
            // tryAgainButton only reappears on a failure path in onPostExecute.
            signinButton.setVisibility(View.GONE);
            mainProgress.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Checking user details...");
            tryAgainButton.setVisibility(View.GONE);
        }

        @Override
        public Object doInBackground(Object[] docs) {
            String email = (String)docs[0];
            String uuid = (String)docs[1];
            String token = (String)docs[2];

            try {
                Map m = new HashMap();

                m.put("email", email);
                m.put("uuid", uuid);
                m.put("token", token);

                JSONObject json = new JSONObject(m);
                String data = json.toString();

                // The whole JSON payload is encrypted, so the server receives one opaque value
                // instead of separate form fields.
                String encrypted = AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, data);

                OkHttpClient client = ApiClientFactory.createPinnedClient();

                FormBody.Builder formBuilder = new FormBody.Builder();
                // Form-encode the field name and value
                formBuilder.add("auth_token", encrypted);

                FormBody body = formBuilder.build();

                Request.Builder requestBuilder = new Request.Builder();
                // The endpoint is the two host parts joined, plus the path.
                requestBuilder.url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/user/checkuser");
                requestBuilder.post(body);
                Request request = requestBuilder.build();


                Call call = client.newCall(request);

                // execute() blocks until the reply arrives, which is acceptable only because this
                // runs on the AsyncTask worker thread.
                String responseString = call.execute().body().string();
                return responseString;

            } catch (SSLHandshakeException ex) {
                Log.e("pharmabook", "Sending request" + ex.toString());
                errorMessage = "May be incorrect date and time of your device. Kindly update it in settings";

            } catch (UnknownHostException ex) {
                errorMessage = "Unable to connect to the server/database. Kindly try again";
                Log.e("pharmabook", "Sending request" + ex.toString());
            } catch (SocketTimeoutException ex) {
                Log.e("pharmabook", ex.toString());
                errorMessage = "Server does not responded with in the specific time. Kindly try again";
            } catch (Exception ex1) {
                Log.e("pharmabook", ex1.toString());
                errorMessage = ex1.toString();
            }

            // A null return is the only failure signal passed to onPostExecute. The reason travels
            // separately in errorMessage.
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            String str = (String) o;
            super.onPostExecute(str);

            if (str != null) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    boolean error = jsonObject.getBoolean("error");

                    // msg is read before the error flag is checked, so a reply without msg throws
                    // and goes to the catch block even when error is false.
                    errorMessage = jsonObject.getString("msg");

                    if (!error) {

                        String encrypted = jsonObject.getString("auth_token");
                        // This decrypt call takes only the key, unlike the encrypt call, which
                        // also takes the IV.
                        String r = AesCipher.decrypt(AesCipher.defaultKey, encrypted);

                        JSONObject userDataJSONObject = new JSONObject(r);
                        // The user entry is read as a string and parsed again. This works whether
                        // the server sends it as a nested object or as a JSON-encoded string.
                        String userDetails = userDataJSONObject.getString("user");


                        JSONObject object = new JSONObject(userDetails);

                        // Every field read with getInt or getString without a has check is
                        // required. If one is missing, a JSONException goes to the catch block,
                        // which shows the message and the try-again button.
                        UserProfile user = new UserProfile();
                        user.id = object.getInt("user_id");
                        user.username = object.getString("username");
                        user.email = object.getString("email");
                        user.cityId = object.getInt("city_id");
                        user.cityName = object.getString("city_name");

                        // The has plus isNull check leaves the field unset for "phone": null. A
                        // plain getString would instead store the text "null".
                        if (object.has("phone") && !object.isNull("phone")) {
                            user.phone = object.getString("phone");
                        }
                        if (object.has("certificate") && !object.isNull("certificate")) {
                            user.certificate = object.getString("certificate");
                        }

                        user.isCertificateVerified = object.getInt("is_certificate_verified");
                        user.isLocked = object.getInt("is_locked");

                        if (object.has("lock_reason") && !object.isNull("lock_reason")) {
                            user.lockReason = object.getString("lock_reason");
                        }


                        user.uuid = object.getString("uuid");
                        user.avatar = object.getString("avatar");
                        user.occupationId = object.getInt("occupation_id");
                        user.occupationTitle = object.getString("occupation_title");
                        user.created = object.getString("created");

                        // The documents and the success dialog depend on the insert returning a
                        // positive row id. Any other result skips both silently.
                        long result = database.insertUser(user);
                        if (result > 0) {

                            if (object.has("documents") && !object.isNull("documents")) {

                                JSONArray fetchedUserDocuments = object.getJSONArray("documents");
                                //Add user documents
                                UserDocument orderObject;
                                JSONObject orderItemObject;
                                // Each document's "verified", "created" and "modified" values go
                                // into the quantity, unit and note fields of UserDocument.
                                for (int j = 0; j < fetchedUserDocuments.length(); j++) {
                                    orderItemObject = fetchedUserDocuments.getJSONObject(j);

                                    orderObject = new UserDocument();
                                    orderObject.key = orderItemObject.getInt("id");
                                    orderObject.name = orderItemObject.getString("name");
                                    orderObject.quantity = orderItemObject.getInt("verified");
                                    orderObject.unit = orderItemObject.getString("created");
                                    orderObject.note = orderItemObject.getString("modified");

                                    //Update the document if it already exists, otherwise add it
                                    if (database.getDocument(orderObject.key) != null) {
                                        database.updateDocument(orderObject);
                                    } else {
                                        database.insertDocument(orderObject);
                                    }
                                }
                            } else {
                                // Local documents are cleared only when the key is absent or null.
                                // An empty "documents" array goes through the loop zero times and
                                // leaves existing rows as they are.
                                database.deleteAllDocuments();
                            }


                            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
                            builder.setMessage("User signed in successfully. Kindly close and re-open Pharmabook Pakistan for best performance");
                            builder.setTitle("Success");
                            SigninBackDialogListener okListener = new SigninBackDialogListener(this);
                            builder.setPositiveButton("OK", okListener);
                            builder.show();
                        }

                        // The login event is logged for every reply with error false, including
                        // when insertUser did not return a positive id and no dialog was shown.
                        Bundle eventProperties = null;
                        EventHelper.logFirebaseEvent(context,eventProperties,"login");

                    } else {
                        // A reply with error true and no errorCode throws here and ends in the
                        // catch block's message and try-again path.
                        int errorCode = jsonObject.getInt("errorCode");
                        // Code 1001 is the only reply that carries the occupation and city lists,
                        // and the only one that leads to the registration form rather than to a
                        // retry.
                        if (errorCode == 1001) {
                            JSONArray occupationObjects = jsonObject.getJSONArray("occupations");
                            JSONArray cityObjects = jsonObject.getJSONArray("cities");
                            JSONObject occupationElement,cityElement;

                            // Both lists are rebuilt from scratch on each such reply, so a second
                            // check does not append duplicates.
                            occupations = new ArrayList<>();
                            for(int i=0; i< occupationObjects.length(); i ++){
                                occupationElement = occupationObjects.getJSONObject(i);
                                Occupation occupation = new Occupation();
                                occupation.key = occupationElement.getInt("occupation_id");
                                occupation.name = occupationElement.getString("name");
                                occupations.add(occupation);
                            }
                            cities = new ArrayList<>();
                            for(int i=0; i< cityObjects.length(); i ++){
                                cityElement = cityObjects.getJSONObject(i);
                                City city = new City();
                                city.key = cityElement.getInt("id");
                                city.name = cityElement.getString("name");
                                cities.add(city);
                            }

                            // showUserDetails shows the e-mail, name and avatar that
                            // firebaseAuthWithGoogle stored earlier.
                            showUserDetails();

                            resultText.setVisibility(View.GONE);
                        } else {
                            // For any other error code, errorMessage holds the server's msg, read
                            // above.
                            EventHelper.showMessage(context, errorMessage);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            resultText.setText("");
                        }
                    }
                } catch (Exception ex) {
                    Log.e("pharmabook", "Post Execute" + ex.toString());
                    errorMessage = ex.toString();

                    EventHelper.showMessage(context, errorMessage);

                    tryAgainButton.setVisibility(View.VISIBLE);
                    resultText.setText("");
                }
            } else {
                EventHelper.showMessage(context,errorMessage);

                tryAgainButton.setVisibility(View.VISIBLE);
                resultText.setText("");
            }

            // This runs after every branch, so the main spinner never stays on screen.
            mainProgress.setVisibility(View.GONE);

        }

    }

    /**
     * Shows the registration form with the Google profile. The avatar is loaded only when the
     * account has a photo URL; name and e-mail are set only when they are non-null.
     */
    public void showUserDetails(){

        registerContainer.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);

        if(avatarUrl!=null){
            // Build a Picasso instance with default parts (once) and load the avatar
            Context ctx = context;
            if (ctx == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Using the application context means the process-wide Picasso holds onto the
            // application rather than this activity.
            ctx = ctx.getApplicationContext();

            OkHttp3Downloader downloader = new OkHttp3Downloader(ctx);
            LruCache cache = new LruCache(ctx);
            Picasso.RequestTransformer transformer = Picasso.RequestTransformer.IDENTITY;

            // The builder output is kept only on the first call. Later calls reuse the existing
            // instance and ignore the downloader and cache built just above.
            if (avatarPicasso == null) {
                avatarPicasso = new Picasso.Builder(ctx).downloader(downloader).memoryCache(cache).requestTransformer(transformer)
                        .indicatorsEnabled(false).loggingEnabled(false).build();
            }

            Uri uri = Uri.parse(avatarUrl);

            RequestCreator requestCreator = avatarPicasso.load(uri);
            // The null callback means load success and failure are not reported. The view simply
            // stays unchanged if the load fails.
            requestCreator.into(avatarImage, null);
        }
        if(displayName!=null){
            usernameText.setText(displayName);
        }
        if(email!=null){
            emailText.setText(email);
        }
    }





    /**
     * Sends the registration form to the server and, on success, stores the new user and documents
     * the same way CheckUserTask does. The success dialog uses SigninFinishDialogListener instead.
     */
    public class RegisterUserTask extends AsyncTask {
        public SigninActivity signinActivity = SigninActivity.this;

        public String errorMessage="";
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Only the register button is swapped for its spinner. The rest of the form stays
            // visible while the request runs.
            registerButton.setVisibility(View.GONE);
            registerProgress.setVisibility(View.VISIBLE);

        }

        @Override
        public Object doInBackground(Object[] docs) {

            String email = (String)docs[0];
            String username = (String)docs[1];
            String avatar = (String)docs[2];
            String uuid = (String)docs[3];
            String occupationId = (String)docs[4];
            String occupationTitle = (String)docs[5];
            String pushToken = (String)docs[6];
            String cityId = (String)docs[7];
            String cityName = (String)docs[8];

            try {
                Map m = new HashMap();

                m.put("email", email);
                m.put("username", username);
                m.put("avatar", avatar);
                m.put("uuid", uuid);
                m.put("occupation_id", occupationId);
                m.put("occupation_title", occupationTitle);
                m.put("pushtoken", pushToken);
                m.put("city_id", cityId);
                m.put("city_name", cityName);

                JSONObject json = new JSONObject(m);
                String data = json.toString();

                String encrypted = AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, data);

                OkHttpClient client = ApiClientFactory.createPinnedClient();

                FormBody.Builder formBuilder = new FormBody.Builder();
                // Form-encode the field name and value
                formBuilder.add("auth_token", encrypted);

                FormBody body = formBuilder.build();

                Request.Builder requestBuilder = new Request.Builder();
                // This is the same request pipeline as the check call, posted to the registration
                // path instead.
                requestBuilder.url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/user/registeruser");
                requestBuilder.post(body);
                Request request = requestBuilder.build();


                Call call = client.newCall(request);

                String responseString = call.execute().body().string();
                return responseString;

            } catch (SSLHandshakeException ex) {
                Log.e("pharmabook", "Sending request" + ex.toString());
                errorMessage = "May be incorrect date and time of your device. Kindly update it in settings";

            } catch (UnknownHostException ex) {
                errorMessage = "Unable to connect to the server/database. Kindly try again";
                Log.e("pharmabook", "Sending request" + ex.toString());
            } catch (SocketTimeoutException ex) {
                Log.e("pharmabook", ex.toString());
                errorMessage = "Server does not responded with in the specific time. Kindly try again";
            } catch (Exception ex1) {
                Log.e("pharmabook", ex1.toString());
                errorMessage = ex1.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            String str = (String) o;
            super.onPostExecute(str);

            if (str != null) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    boolean error = jsonObject.getBoolean("error");

                    // As in the check task, a reply without msg throws before the error flag is
                    // used.
                    errorMessage = jsonObject.getString("msg");

                    if (!error) {

                        String encrypted = jsonObject.getString("auth_token");
                        String r = AesCipher.decrypt(AesCipher.defaultKey, encrypted);

                        JSONObject userDataJSONObject = new JSONObject(r);
                        String userDetails = userDataJSONObject.getString("user");


                        JSONObject object = new JSONObject(userDetails);

                        UserProfile user = new UserProfile();
                        user.id = object.getInt("user_id");
                        user.username = object.getString("username");
                        user.email = object.getString("email");
                        user.cityId = object.getInt("city_id");
                        user.cityName = object.getString("city_name");


                        if (object.has("phone") && !object.isNull("phone")) {
                            user.phone = object.getString("phone");
                        }
                        if (object.has("certificate") && !object.isNull("certificate")) {
                            user.certificate = object.getString("certificate");
                        }

                        user.isCertificateVerified = object.getInt("is_certificate_verified");
                        user.isLocked = object.getInt("is_locked");

                        if (object.has("lock_reason") && !object.isNull("lock_reason")) {
                            user.lockReason = object.getString("lock_reason");
                        }


                        user.uuid = object.getString("uuid");
                        user.avatar = object.getString("avatar");
                        user.occupationId = object.getInt("occupation_id");
                        user.occupationTitle = object.getString("occupation_title");
                        user.created = object.getString("created");

                        // The stored profile comes from the server reply, not from the values
                        // sent. Any changes the server makes to them are what end up locally.
                        long result = database.insertUser(user);
                        if (result > 0) {

                            if (object.has("documents") && !object.isNull("documents")) {

                                JSONArray fetchedUserDocuments = object.getJSONArray("documents");
                                //Add user documents
                                UserDocument orderObject;
                                JSONObject orderItemObject;
                                for (int j = 0; j < fetchedUserDocuments.length(); j++) {
                                    orderItemObject = fetchedUserDocuments.getJSONObject(j);

                                    orderObject = new UserDocument();
                                    orderObject.key = orderItemObject.getInt("id");
                                    orderObject.name = orderItemObject.getString("name");
                                    orderObject.quantity = orderItemObject.getInt("verified");
                                    orderObject.unit = orderItemObject.getString("created");
                                    orderObject.note = orderItemObject.getString("modified");

                                    //Update the document if it already exists, otherwise add it
                                    if (database.getDocument(orderObject.key) != null) {
                                        database.updateDocument(orderObject);
                                    } else {
                                        database.insertDocument(orderObject);
                                    }
                                }
                            } else {
                                database.deleteAllDocuments();
                            }


                            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
                            builder.setMessage("User signed in successfully. Kindly close and re-open Pharmabook Pakistan for best performance");
                            builder.setTitle("Success");
                            // The success path differs from the check task only in this dialog
                            // listener, which receives this task, and in the events logged below.
                            SigninFinishDialogListener okListener = new SigninFinishDialogListener(this);
                            builder.setPositiveButton("OK", okListener);
                            builder.show();
                        }

                        // Both sign-up events are logged for every reply with error false, even
                        // when no row was inserted.
                        Bundle eventProperties = null;
                        EventHelper.logFirebaseEvent(context,eventProperties,"sign_up");
                        EventHelper.logFacebookEvent(context,"fb_mobile_complete_registration");

                    } else {
                        // On a server-reported error the register button comes back so the user
                        // can resubmit. There is no error-code branching here.
                        registerButton.setVisibility(View.VISIBLE);

                        EventHelper.showMessage(context,errorMessage);

                    }
                } catch (Exception ex) {
                    // A parse or decrypt failure leaves the form as it was and re-enables the
                    // register button.
                    errorMessage = ex.toString();
                    registerButton.setVisibility(View.VISIBLE);

                    EventHelper.showMessage(context,errorMessage);

                }
            } else {
                registerButton.setVisibility(View.VISIBLE);

                EventHelper.showMessage(context,errorMessage);

            }

            // This runs on every path, so the register spinner is always cleared once the task
            // finishes.
            registerProgress.setVisibility(View.GONE);

        }

    }

}
