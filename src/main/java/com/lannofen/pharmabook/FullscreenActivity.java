/*
 * Runs the launch screen's startup as a chain of background tasks, where each task's onPostExecute
 * (on the main thread) decides which task or screen comes next. DeviceCheckTask loads the native
 * library, builds the cipher key and API host values from it, then checks for root and for a
 * tunnel network interface; a non-null message sends the user to BlockedActivity. If the device
 * passes and the app database is absent, AppDetailsTask posts to the server, decrypts the reply
 * and restores that database. DataFileCheckTask then lists data files that are absent or below a
 * version and routes to DatabaseupdateActivity; otherwise LoadDataTask picks the sign-in, blocked,
 * download or main screen. The tasks share state through the activity's public fields, so
 * DeviceCheckTask must run before the others.
 */
package com.lannofen.pharmabook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.EventHelper;

import app.ui.StartTaskOnClickListener;
import app.ui.TextHolder;

import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.db.PrescriptionDatabase;
import app.core.db.UserDataHelper;

import app.core.model.DataFile;
import app.core.model.AppDetails;
import app.core.model.Counter;
import app.core.model.UserProfile;

import com.google.android.material.button.MaterialButton;
import com.scottyab.rootbeer.RootBeer;
import com.scottyab.rootbeer.RootBeerNative;
import com.scottyab.rootbeer.util.QLog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Scanner;

import javax.net.ssl.SSLHandshakeException;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class FullscreenActivity extends AppCompatActivity {
    public static final int unusedCode;
    /**
     * Set at the end of DeviceCheckTask from whether "appdata_v4.db" exists; it chooses between
     * AppDetailsTask and DataFileCheckTask, and LoadDataTask reads user and app details only when
     * it is true. It is not updated after AppDetailsTask restores the database.
     */
    public boolean hasAppDatabase = false;
    /**
     * Filled only by LoadDataTask when hasAppDatabase is true; while it stays null, LoadDataTask
     * sends the user to SigninActivity.
     */
    public UserProfile userAccount;
    public AppDetails appDetails;
    public boolean isRooted = false;
    public RootBeer rootDetector;
    /**
     * Created in DeviceCheckTask.doInBackground; AppDetailsTask writes the ad company id,
     * passphrase and brand flag through it, so it must exist before that task's onPostExecute
     * runs.
     */
    public AppSettings prefs;
    public ProgressBar progressBar;
    public TextView infoText;
    public MaterialButton retryButton;
    /**
     * Set to the activity itself in onCreate; the inner tasks use it for intents, database helpers
     * and messages.
     */
    public Context context;
    public AppDataHelper appDatabase;
    /**
     * Rebuilt from scratch on every DataFileCheckTask run, so repeated runs do not accumulate
     * entries.
     */
    public ArrayList<DataFile> databaseFiles;

    static {
        unusedCode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen window flag is added before setContentView so the layout is inflated into
        // a window that already has no status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);
        context = this;

        progressBar = findViewById(R.id.progressbar);
        infoText = findViewById(R.id.txt_info);
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new StartTaskOnClickListener(this));
        // Starts the task chain; every later step is launched from a task's onPostExecute.
        new DeviceCheckTask().execute();
    }

    /**
     * These native methods resolve only after System.loadLibrary("hello-jni") has run in
     * DeviceCheckTask.doInBackground; calling any of them earlier throws UnsatisfiedLinkError.
     */
    public native String getReqPass();
    public native String getBaseUrl();
    public native String getApiVersion();
    public native String getCiferPostFix();
    public native String getHostName();

    /**
     * Returns null when the device passes every check, or a TextHolder whose value is the reason
     * shown on BlockedActivity.
     */
    public class DeviceCheckTask extends AsyncTask<Void, Void, TextHolder> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("Checking device...");
        }

        @Override
        public TextHolder doInBackground(Void... voids) {
            TextHolder text = null;
            prefs = new AppSettings(context);
            // Must run before the native getters below, since the library that backs them is
            // loaded here.
            System.loadLibrary("hello-jni");
            String key = getReqPass();
            // The native key is used reversed as the first part of the AES key.
            String revKey = new StringBuilder(key).reverse().toString();
            StringBuilder sb = new StringBuilder("9gkm030l");

            // Swaps the characters at index 0 and index 7 (the first and last of the 8-character
            // literal); the result is appended to the reversed native key to form
            // AesCipher.defaultKey.
            char firstChar = sb.charAt(0);
            sb.setCharAt(0, sb.charAt(7));
            sb.setCharAt(7, firstChar);

            AesCipher.defaultKey = revKey + sb.toString();
            String div = "23mnsljf788921ba";
            // The IV is the 16-character literal reversed, matching the 16-byte block size AES
            // expects.
            AesCipher.defaultIv = new StringBuilder(div).reverse().toString();
            ApiClientFactory.firstHost = getBaseUrl();
            ApiClientFactory.secondHost = getApiVersion();
            String postfix = getCiferPostFix();
            ApiClientFactory.pinnedHost = getHostName();
            // The root checks form a cascade: each check runs only when every earlier one found
            // nothing, and the first hit sets isRoot to true and skips the rest.
            rootDetector = new RootBeer(context);
            boolean isRoot = rootDetector.detectRootManagementApps();
            if (!isRoot) {
                isRoot = rootDetector.detectPotentiallyDangerousApps();
                if (!isRoot) {
                    isRoot = rootDetector.checkForBinary("su");
                    if (!isRoot) {
                        // getprop prints lines such as "[ro.debuggable]: [1]", so a line counts
                        // only if it contains both the property name and the bad value in
                        // brackets; that example line would raise counter to 1.
                        Map<String, String> propertiesThatShouldNotExistOnUserBuild = new HashMap<>();
                        propertiesThatShouldNotExistOnUserBuild.put("ro.debuggable", "1");
                        propertiesThatShouldNotExistOnUserBuild.put("ro.secure", "0");
                        String[] linesOfProps = null;
                        try {
                            Process process = Runtime.getRuntime().exec("getprop");

                            // Get the process' output
                            InputStream propsIs = process.getInputStream();
                            if (propsIs != null) {
                                // The "\\A" delimiter makes the Scanner return the whole stream as
                                // a single token; empty output throws NoSuchElementException,
                                // which is caught and leaves linesOfProps null and counter 0.
                                String propval = new Scanner(propsIs).useDelimiter("\\A").next();
                                linesOfProps = propval.split("\n");
                            }
                        } catch (IOException | NoSuchElementException ignored) {
                            ignored.printStackTrace();
                        }
                        int counter;
                        if (linesOfProps == null) {
                            counter = 0;
                        } else {
                            counter = 0;

                            for (String line : linesOfProps) {
                                for (String key2 : propertiesThatShouldNotExistOnUserBuild.keySet()) {
                                    // Check if the property does exist
                                    if (line.contains(key2)) {
                                        // Now check if it's value matches
                                        String badValue = propertiesThatShouldNotExistOnUserBuild.get(key2);
                                        String value = "[" + badValue + "]";
                                        if (line.contains(value)) {
                                            QLog.v(key2 + " = " + value + " detected!");
                                            ++counter;
                                        }
                                    }
                                }
                            }
                        }
                        // From here on, counter is reused as a 0/1 flag that carries each further
                        // check's result into the next condition.
                        if (counter == 0) {
                            // Try with mount command
                            counter = rootDetector.checkForRWPaths() ? 1 : 0;
                            if (counter == 0) {
                                // Release builds are signed with release keys, so a "test-keys"
                                // tag counts as a hit; a null Build.TAGS counts as no hit.
                                counter = Build.TAGS != null && Build.TAGS.contains("test-keys") ? 1 : 0;
                                if (counter == 0) {
                                    Process process = null;
                                    try {
                                        // which prints a path only when su is on the PATH, so any
                                        // output line counts as found. Any Throwable counts as not
                                        // found, and finally always destroys the process.
                                        String[] strings = {"which", "su"};
                                        process = Runtime.getRuntime().exec(strings);
                                        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                        String line = in.readLine();
                                        counter = line != null ? 1 : 0;
                                    } catch (Throwable e) {
                                        counter = 0;
                                    } finally {
                                        if (process != null) {
                                            process.destroy();
                                        }

                                    }

                                    if (counter == 0) {
                                        boolean nativeRootDetected = false;
                                        // The native check runs only when RootBeer reports that
                                        // its native library loaded; an UnsatisfiedLinkError
                                        // during the check is swallowed, which leaves
                                        // nativeRootDetected false.
                                        if (!new RootBeerNative().wasNativeLibraryLoaded()) {
                                            QLog.e("We could not load the native library to test for root");
                                        } else {
                                            RootBeerNative nativeChecks = new RootBeerNative();

                                            try {
                                                nativeChecks.setLogDebugMessages(true);
                                                nativeRootDetected = rootDetector.checkForRootNative();
                                            } catch (UnsatisfiedLinkError e) {
                                            }
                                        }
                                        if (!nativeRootDetected) {
                                            // The last check in the cascade looks for a magisk
                                            // binary, and its result becomes the final verdict.
                                            isRoot = rootDetector.checkForBinary("magisk");
                                            if (!isRoot) {
                                                isRoot = false;
                                            } else {
                                                isRoot = true;
                                            }
                                        } else {
                                            isRoot = true;
                                        }
                                    } else {
                                        isRoot = true;
                                    }
                                } else {
                                    isRoot = true;
                                }
                            } else {
                                isRoot = true;
                            }
                        } else {
                            isRoot = true;
                        }
                    } else {
                        isRoot = true;
                    }
                } else {
                    isRoot = true;
                }
            } else {
                isRoot = true;
            }

            // Published to the activity field, which onPostExecute's branching does not read
            // directly; it is used below to choose the message.
            isRooted = isRoot;
            boolean isVpn = false;
            try {
                // Scans interfaces until a name containing "tun", "ppp" or "pptp" is found. ifname
                // keeps the most recent name seen on an interface that was up, and it starts
                // empty, so nothing matches before the first up interface.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                String ifname = "";
                for (NetworkInterface intf : interfaces) {
                    if (intf.isUp()) {
                        ifname = intf.getName();
                    }
                    Log.d("DEBUG", "IFACE NAME: " + ifname);
                    if (ifname.contains("tun") || ifname.contains("ppp") || ifname.contains("pptp")) {
                        // Here you reached on VPN.
                        isVpn = true;
                        break;
                    }

                }

            } catch (SocketException ex) {
                ex.printStackTrace();
            }
            // The VPN message takes precedence: a rooted device with an open VPN is shown only the
            // VPN text.
            if(isVpn){
                text = new TextHolder();
                text.value = "Your VPN is open. Kindly close any VPN/Proxy services app and try again to open the app";

            }else if (isRooted) {
                text = new TextHolder();
                text.value = "We are sorry to say that ROOTED devices are not supported. ";
            }


            // Computed even when the device is blocked, but onPostExecute uses it only when no
            // message was returned.
            hasAppDatabase = DrugUtils.databaseExists(context, "appdata_v4.db");
            return text;
        }

        @Override
        public void onPostExecute(TextHolder textHolder) {
            super.onPostExecute(textHolder);
            // Any message blocks the app. Otherwise the app details are fetched only when the app
            // database is absent, since that database is restored from the server reply.
            if (textHolder != null) {
                Intent intent = new Intent(context, BlockedActivity.class);
                intent.putExtra("msg", textHolder.value);
                startActivity(intent);
                finish();
            } else {
                if (!hasAppDatabase) {
                    new AppDetailsTask().execute();
                }else{
                    new DataFileCheckTask().execute();
                }
            }
        }
    }

    /**
     * The background step returns the raw response body, or null with errMsg set to a user-facing
     * reason.
     */
    @SuppressLint("StaticFieldLeak")
    public class AppDetailsTask extends AsyncTask<Void, Void, String> {

        /**
         * Set in doInBackground when the request fails, and overwritten in onPostExecute by the
         * server's "msg" once a reply parses.
         */
        public String errMsg = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("Getting app details...");
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // The pinned client and the URL both depend on the host values that
                // DeviceCheckTask assigned from native code; the request posts an empty form.
                OkHttpClient client = ApiClientFactory.createPinnedClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = formBuilder.build();
                Request.Builder request = new Request.Builder();
                request.url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/user/getappdetails");
                request.post(formBody);
                // A null response body makes body().string() throw, which the generic catch below
                // turns into errMsg.
                return client.newCall(request.build()).execute().body().string();
            } catch (SSLHandshakeException e) {
                Log.e("pharmabook", "Sending request".concat(e.toString()));
                errMsg = "May be incorrect date and time of your device. Kindly update it in settings";
            } catch (UnknownHostException e) {
                errMsg = "Unable to connect to the server/database. Kindly try again";
                Log.e("pharmabook", "Sending request".concat(e.toString()));
            } catch (SocketTimeoutException e) {
                Log.e("pharmabook", e.toString());
                errMsg = "Server does not responded with in the specific time. Kindly try again";
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
                errMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject object = new JSONObject(s);
                    // "error" false means success; otherwise "msg" is shown, and the retry button
                    // appears.
                    boolean error = object.getBoolean("error");
                    errMsg = object.getString("msg");
                    if (!error) {
                        String token = object.getString("auth_token");
                        // auth_token is decrypted with the key built in DeviceCheckTask. The
                        // plaintext is JSON whose "data" field is itself a JSON string, so it is
                        // parsed a second time.
                        String decToken = AesCipher.decrypt(AesCipher.defaultKey, token);
                        JSONObject jsonObject1 = new JSONObject(decToken);
                        String data = jsonObject1.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        appDatabase = AppDataHelper.getInstance(context);
                        AppDetails appDetails = new AppDetails();
                        // A missing key or a type mismatch here throws JSONException, which lands
                        // in the catch below with the generic connection message and the retry
                        // button.
                        appDetails.id = dataObj.getInt("id");
                        appDetails.versionApp = dataObj.getInt("version_app");
                        appDetails.versionDatabase = dataObj.getInt("version_database");
                        appDetails.uploadMissingBrand = dataObj.getInt("uploadmissingbrand");
                        appDetails.updatePrices = dataObj.getInt("update_prices");
                        appDetails.adPrescription = dataObj.getString("adprescription");
                        appDetails.banner = dataObj.getString("banner");
                        appDetails.downloadDirect = dataObj.getString("download_direct");
                        appDetails.downloadPlaystore = dataObj.getString("download_playstore");
                        appDetails.downloadDatabase = dataObj.getString("download_database");
                        appDetails.whatsapp = dataObj.getString("whatsapp");
                        int adCompanyId = dataObj.getInt("adcompanyid");
                        SharedPreferences.Editor editor = prefs.prefs.edit();
                        editor.putInt("adcompanyid", adCompanyId);
                        editor.apply();
                        String pass = dataObj.getString("cifer");
                        // The database passphrase is the server's "cifer" value followed by a
                        // fixed suffix; it is stored in prefs and used for the restore below.
                        String password = pass + "34909jklNlslKJKkkjL";
                        prefs.setPassphrase(password);
                        // A second editor is used for the brand flag; apply() writes
                        // asynchronously, so the value may reach disk after the next task starts.
                        SharedPreferences.Editor brandEditor = prefs.prefs.edit();
                        brandEditor.putInt("fbj343223", appDetails.uploadMissingBrand);
                        brandEditor.apply();
                        // The restore runs before DataFileCheckTask is started, so the file check
                        // sees the restored database files.
                        appDatabase.restoreDatabase(context, password, appDetails);
                        new DataFileCheckTask().execute();
                    } else {
                        EventHelper.showMessage(context, errMsg);
                        retryButton.setVisibility(View.VISIBLE);
                        infoText.setText(errMsg);
                    }
                } catch (Exception j) {
                    Log.e("pharmabook", "fullscreen:" + j.getLocalizedMessage());
                    errMsg = "Unable to connect to the server. Kindly close the app and try again.";
                    retryButton.setVisibility(View.VISIBLE);
                    infoText.setText(errMsg);
                    // showMessage is wrapped so that a failure while showing the message cannot
                    // escape onPostExecute.
                    try {
                        EventHelper.showMessage(context, errMsg);
                    } catch (Exception e) {
                        //Do nothing
                    }
                }
            } else {
                Log.e("pharmabook", "GetAppDetails: ".concat(errMsg));
                retryButton.setVisibility(View.VISIBLE);
                infoText.setText(errMsg);
                try {
                    EventHelper.showMessage(context, errMsg);
                } catch (Exception e) {
                    //Do nothing
                }
            }
            // Reached on every branch, including the success path after DataFileCheckTask has been
            // started.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The final step reads the stored user and app details and chooses the next screen.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("Loading data...");
        }

        @Override
        public Void doInBackground(Void... voids) {
            // SQLCipher's native libraries must be loaded before any encrypted database is opened
            // through the helpers.
            SQLiteDatabase.loadLibs(FullscreenActivity.this.context);
            if (hasAppDatabase) {
                userAccount = AppDataHelper.getInstance(context).getUser();
                appDetails = AppDataHelper.getInstance(context).getAppDetails();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Routing order: no user leads to sign-in, a user with isLocked equal to 1 leads
                // to BlockedActivity (with no "msg" extra), and otherwise the server app version
                // is compared with the installed one.
                if (userAccount == null) {
                    Intent intent = new Intent(context, SigninActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (userAccount.isLocked == 1) {
                        Intent intent = new Intent(context, BlockedActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        int currentVersion = appDetails.versionApp;
                        int appVersion = 0;
                        try {
                            // If the package lookup fails, appVersion stays 0, so any positive
                            // server version forces the download screen.
                            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Only a strictly newer server version forces a download: a server
                        // versionApp of 42 against an installed versionCode of 41 opens
                        // DownloadappActivity, while 41 against 41 opens MainActivity.
                        if (currentVersion > appVersion) {
                            Intent intent = new Intent(context, DownloadappActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                String msg = "An error occured while configuring the app.";
                msg = msg + "\nSolution:";
                msg = msg + "\n1. Close the app and re-open";
                msg = msg + "\n2. Another solution is to clear the app cache by going to settings";
                msg = msg + "\n3. Or Uninstall and re-install from scratch";
                EventHelper.showMessage(context, msg);
            }
        }
    }

    /**
     * Builds a fixed list of six data files and returns the ones that are absent or below their
     * required version; an empty result lets startup continue.
     */
    public class DataFileCheckTask extends AsyncTask<Void, Void, ArrayList<DataFile>> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("Checking data files...");
            super.onPreExecute();
        }

        @Override
        public ArrayList<DataFile> doInBackground(Void... voids) {
            databaseFiles = new ArrayList<>();
            // The email field holds the display label and name holds the database file name; token
            // is filled in later with the explanation shown for a file that needs action.
            DataFile account = new DataFile();
            account.active = false;
            account.email = "MD Calc";
            account.name = "calc_v5.db";
            databaseFiles.add(account);
            DataFile account1 = new DataFile();
            account1.email = "Drug Interaction";
            account1.name = "druginteraction.db";
            account1.active = false;
            databaseFiles.add(account1);
            DataFile account2 = new DataFile();
            account2.email = "Normal Lab Values";
            account2.name = "labvalues.db";
            account2.active = false;
            databaseFiles.add(account2);
            DataFile account3 = new DataFile();
            account3.email = "Core Data";
            account3.name = "pharmabook_v5.db";
            account3.active = false;
            databaseFiles.add(account3);
            DataFile account4 = new DataFile();
            account4.email = "Prescription Data";
            account4.name = "prescription.db";
            account4.active = true;
            databaseFiles.add(account4);
            DataFile account5 = new DataFile();
            account5.email = "User Data";
            account5.name = "userdata.db";
            account5.active = true;
            databaseFiles.add(account5);
            ArrayList<DataFile> missingFiles = new ArrayList<>();
            for (DataFile acct : databaseFiles) {
                // An absent file is always queued. prescription.db gets a backup warning, and
                // every other file gets a generic "unavailable or need update" text built from its
                // label.
                if (!DrugUtils.databaseExists(context, acct.name)) {
                    if (acct.name.equals("prescription.db")) {
                        String msg = "This data file containes your all prescription data including patients, medicine templates, saved prescriptions etc.";
                        msg = msg + "So kindly make a backup for  future restoration";
                        acct.token = msg;
                    } else {
                        String msg = acct.email + " data file is either unavailable or need update.";
                        acct.token = msg;
                    }
                    missingFiles.add(acct);
                } else {
                    if (acct.name.equals("pharmabook_v5.db")) {
                        PharmaDatabase pharmaDatabase = PharmaDatabase.getInstance(context);
                        Counter counter = pharmaDatabase.getDbVersion();
                        // A core data version of 13 is below 14, so the file is queued with the
                        // new-brands note. A null Counter (no version row) means the file is not
                        // queued.
                        if (counter != null && counter.count < 14) {
                            String text = "New brands and drugs have been added.";
                            acct.token = text;
                            missingFiles.add(acct);
                        }
                    }
                    if (acct.name.equals("prescription.db")) {
                        PrescriptionDatabase prescriptionDatabase = PrescriptionDatabase.getInstance(context);
                        Counter counter = prescriptionDatabase.getDbVersion();
                        // prescription.db is queued when its version is below 3, with the same
                        // backup warning used when the file is missing.
                        if (counter != null && counter.count < 3) {
                            String msg = "This data file containes your all prescription data including patients, medicine templates, saved prescriptions etc.";
                            msg = msg + "So kindly make a backup for  future restoration";
                            acct.token = msg;
                            missingFiles.add(acct);
                        }
                    }
                    if (acct.name.equals("userdata.db")) {
                        UserDataHelper userDataHelper = UserDataHelper.getInstance(context);
                        // requireNonNull throws NullPointerException if the helper is null, which
                        // ends the background task.
                        Objects.requireNonNull(userDataHelper);
                        Counter counter = null;
                        Cursor cu = null;
                        try {
                            // Reads the first row of dbversion and keeps only the version column;
                            // the _id and updated lookups only confirm those columns exist,
                            // because getColumnIndexOrThrow throws if a column is missing.
                            String sql = "SELECT * FROM dbversion";
                            cu = userDataHelper.database.rawQuery(sql, null);
                            if (cu != null && cu.getCount() > 0) {
                                cu.moveToFirst();
                                counter = new Counter();
                                cu.getInt(cu.getColumnIndexOrThrow(BaseColumns._ID));
                                counter.count = cu.getInt(cu.getColumnIndexOrThrow("version"));
                                cu.getString(cu.getColumnIndexOrThrow("updated"));
                            }
                        } catch (Exception e) {
                            Log.e("pharmabook", e.toString());
                        } finally {
                            if (cu != null) {
                                cu.close();
                            }

                        }
                        // userdata.db is queued only when its version is below 1, that is 0 or
                        // negative.
                        if (counter != null && counter.count < 1) {
                            String msg = "This data file containes all bookmarks, search historys etc.";
                            msg = msg + "So kindly make a backup for  future restoration";
                            acct.token = msg;
                            missingFiles.add(acct);
                        }
                    }
                }
            }
            return missingFiles;
        }

        @Override
        public void onPostExecute(ArrayList<DataFile> accounts) {
            super.onPostExecute(accounts);
            // A non-empty list is passed to DatabaseupdateActivity as the "list" extra and this
            // screen finishes; an empty list continues to LoadDataTask.
            if (accounts.size() > 0) {
                Intent i = new Intent(context, DatabaseupdateActivity.class);
                i.putExtra("list", accounts);
                startActivity(i);
                finish();
            } else {
                new LoadDataTask().execute();
            }

        }
    }
}
