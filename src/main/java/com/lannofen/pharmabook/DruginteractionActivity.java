/*
 * Lets the user pick drugs one at a time and check them for interactions, backed by a SQLite
 * database that ships as an app asset. onCreate probes the dbversion table. If that yields a row,
 * the input views are set up at once; otherwise CopyDatabaseTask copies the asset into the app's
 * database path on a background thread and calls initViews when the copy succeeds. Picked drugs
 * live in the selected-drugs table, not in memory: the autocomplete adds rows, the chip close
 * icons and the clear button delete them, and refreshSelectedDrugs rebuilds the chips from the
 * table after each change. The check button runs CheckInteractionsTask, which shows the database's
 * interactions in the list or a not-found message with a report button.
 */
package com.lannofen.pharmabook;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.EventHelper;
import app.adapter.GenericSearchAdapter;
import app.adapter.InteractionAdapter;
import app.core.db.DrugInteractionDatabase;
import app.core.model.Counter;
import app.core.model.Form;
import app.core.model.Generic;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DruginteractionActivity extends AppCompatActivity {
    /**
     * Runs getInteractions off the UI thread and puts the result into the list. The views it
     * touches are assigned in initViews, and it is started only from the check button that
     * initViews wires, so they are set before it runs.
     */
    public class CheckInteractionsTask extends AsyncTask<Void, String, ArrayList> {
        public ArrayList doInBackground(Void... voids) {
            return DrugInteractionDatabase.getInstance(DruginteractionActivity.this.context).getInteractions();
        }

        /**
         * A non-null list, even an empty one, is shown and the message is hidden. A null result
         * hides the list and turns the message into the not-found text.
         */
        public void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            if (arrayList != null) {
                // Collections.sort on the raw list uses the elements' natural ordering, so the
                // elements must be Comparable with each other or this throws ClassCastException.
                Collections.sort(arrayList);
                DruginteractionActivity druginteractionActivity = DruginteractionActivity.this;
                // Each run builds a fresh adapter, which replaces whatever an earlier check left
                // in the list.
                druginteractionActivity.interactionAdapter = new InteractionAdapter(druginteractionActivity.context, arrayList);
                DruginteractionActivity.this.interactionList.setAdapter(DruginteractionActivity.this.interactionAdapter);
                DruginteractionActivity.this.interactionList.setVisibility(View.VISIBLE);
                DruginteractionActivity.this.messageText.setVisibility(View.GONE);
            } else {
                DruginteractionActivity.this.interactionList.setVisibility(View.GONE);
                // messageText is still visible from onPreExecute, so only its text changes here.
                DruginteractionActivity.this.messageText.setText(R.string.interactionnotfound);
                DruginteractionActivity.this.reportButton.setVisibility(View.VISIBLE);
            }
            // Hidden on both branches, ending the spinner that onPreExecute showed.
            DruginteractionActivity.this.progressBar.setVisibility(View.GONE);
        }

        /**
         * Resets the result area before each run, so a list or report button from an earlier check
         * is not left on screen while the new one loads.
         */
        public void onPreExecute() {
            super.onPreExecute();
            DruginteractionActivity.this.reportButton.setVisibility(View.GONE);
            DruginteractionActivity.this.interactionList.setVisibility(View.GONE);
            DruginteractionActivity.this.progressBar.setVisibility(View.VISIBLE);
            DruginteractionActivity.this.messageText.setVisibility(View.VISIBLE);
            DruginteractionActivity.this.messageText.setText("Analyzing...");
        }
    }

    /**
     * Copies the druginteraction.db asset into the app's database directory and reports percent
     * progress. It returns "ok" or "error", and onPostExecute uses that to choose the next view.
     */
    public class CopyDatabaseTask extends AsyncTask<Void, Integer, String> {
        public String doInBackground(Void... voids) {
            String absolutePath = DruginteractionActivity.this.context.getDatabasePath("druginteraction.db").toString();
            // The parent of the database path. mkdir creates only this last level, and
            // FileOutputStream below cannot create the file if its directory is absent.
            File file = new File(DruginteractionActivity.this.getApplicationContext().getDatabasePath("druginteraction.db").getParentFile().toString());
            if (!file.exists()) {
                file.mkdir();
            }
            File dbFile = new File(absolutePath);
            InputStream input = null;
            OutputStream fileOutputStream = null;
            try {
                // This descriptor is opened only to read the asset's length for the percentage and
                // is closed straight away; the bytes come from a separate stream below. If openFd
                // throws, the catch returns "error" before the output file is opened.
                AssetFileDescriptor fileDescriptor = DruginteractionActivity.this.getAssets().openFd("druginteraction.db");
                long length = fileDescriptor.getLength();
                fileDescriptor.close();
                input = DruginteractionActivity.this.context.getAssets().open("druginteraction.db");
                fileOutputStream = new FileOutputStream(dbFile);
                // Copies in 1 KB chunks. read returns -1 at the end of the stream, which lands in
                // the else branch that flushes, closes both streams and returns.
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = input.read(buffer);
                    if (read > 0) {
                        total += (long) read;
                        // The percentage is computed in long before the int cast. For a 2048-byte
                        // asset, the first 1024-byte chunk gives 100 * 1024 / 2048 = 50 and the
                        // second gives 100. Progress is published once per chunk, before that
                        // chunk is written.
                        publishProgress(Integer.valueOf((int) ((100 * total) / length)));
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        input.close();
                        return "ok";
                    }
                }
            } catch (IOException e) {
                Log.e("pharmabook", e.toString());
                // The copy stopped before the closes above; the streams it opened close here.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException closeException) {
                    Log.e("pharmabook", closeException.toString());
                }
                return "error";
            }
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "ok" hides the download view and builds the input views. On "error" the
            // download view shows the error in place of the progress and the drug input stays
            // hidden.
            if (result != null && result.equals("ok")) {
                DruginteractionActivity.this.circularProgressBar.setVisibility(View.GONE);
                DruginteractionActivity.this.statusText.setText("wait...");
                DruginteractionActivity.this.downloadContainer.setVisibility(View.GONE);
                // initViews runs only after a successful copy, so the listeners it sets up query a
                // database file that now exists.
                DruginteractionActivity.this.initViews();
            } else {
                DruginteractionActivity.this.circularProgressBar.setVisibility(View.GONE);
                DruginteractionActivity.this.statusText.setText("Error: Unable to copy files");
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
            DruginteractionActivity.this.downloadContainer.setVisibility(View.VISIBLE);
            DruginteractionActivity.this.circularProgressBar.setVisibility(View.VISIBLE);
            DruginteractionActivity.this.statusText.setVisibility(View.VISIBLE);
            DruginteractionActivity.this.statusText.setText("Copying files...wait...");
        }

        /**
         * The max is set to 100 before each value, so the bar reads the published number as a
         * percentage.
         */
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            DruginteractionActivity.this.circularProgressBar.setProgressMax(100.0f);
            DruginteractionActivity.this.circularProgressBar.setProgress((float) values[0]);
        }
    }

    public InteractionAdapter interactionAdapter;
    /**
     * Assigned in initViews, like progressBar, messageText and reportButton; CheckInteractionsTask
     * reads all four.
     */
    public RecyclerView interactionList;
    public MaterialButton reportButton;
    public AutoCompleteTextView drugAutoComplete;
    public GenericSearchAdapter suggestionAdapter;
    public TextInputLayout drugInputLayout;
    public LinearLayout buttonsContainer;
    public MaterialButton clearButton;
    public MaterialButton checkButton;
    public ProgressBar progressBar;
    public MaterialTextView messageText;
    public CircularProgressBar circularProgressBar;
    public TextView statusText;
    public LinearLayout downloadContainer;
    public ChipGroup chipGroup;
    /**
     * Set to the activity itself in onCreate. The tasks and listeners use it for the database
     * singleton, the layout inflater and system services, so it must be set before any of them
     * runs.
     */
    public Context context;

    /**
     * Shows the drug input and wires every interactive view. It is called once per activity
     * creation, either from onCreate or after a successful copy, and it first empties the
     * selected-drugs table, so earlier selections do not carry into this screen.
     */
    public void initViews() {
        // chipGroup must be assigned before refreshSelectedDrugs runs; that first happens on a
        // pick, a clear or a chip close.
        this.chipGroup = findViewById(R.id.chipgroup);
        this.drugInputLayout.setVisibility(View.VISIBLE);
        DrugInteractionDatabase.getInstance(this.context).clearSelectedDrugs();
        this.drugAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's items are Form objects. key identifies the drug and name becomes
                // the chip text.
                Form form = (Form) adapterView.getItemAtPosition(position);
                int intKey = form.key;
                String nameTitleCase = form.name;
                DrugInteractionDatabase instance = DrugInteractionDatabase.getInstance(DruginteractionActivity.this.context);
                // Looks the key up in the selected-drugs table so the same drug is not added
                // twice. The key is an int, so concatenating it into the SQL yields a plain
                // number.
                String query = "SELECT * FROM " + instance.tableName_selected_drugs + " WHERE " + instance.drugIdColumnName + " = " + intKey;
                Cursor cursor = null;
                Generic selected = null;
                try {
                    cursor = DrugInteractionDatabase.database.rawQuery(query, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        selected = new Generic();
                        selected.key = cursor.getInt(cursor.getColumnIndexOrThrow(instance.drugIdColumnName));
                        selected.name = cursor.getString(cursor.getColumnIndexOrThrow(instance.titleColumnName));
                    }
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Only add the drug when it is not already selected
                if (selected == null) {
                    DrugInteractionDatabase database = DrugInteractionDatabase.getInstance(DruginteractionActivity.this.context);
                    try {
                        ContentValues values = new ContentValues();
                        values.put(database.drugIdColumnName, intKey);
                        values.put(database.titleColumnName, nameTitleCase);
                        DrugInteractionDatabase.database.insert(database.tableName_selected_drugs, null, values);
                    } catch (Exception e) {
                        Log.e("pharmabook", "InsertSelectedDrugs: " + e.getMessage());
                    }
                }
                // The chips are redrawn even when nothing was inserted, so they always mirror the
                // table. Clearing the text then readies the field for the next pick.
                DruginteractionActivity.this.refreshSelectedDrugs();
                DruginteractionActivity.this.drugAutoComplete.setText("");
            }
        });


        this.buttonsContainer = findViewById(R.id.container_buttons);
        this.clearButton = findViewById(R.id.btn_clear);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // After the table is emptied and any earlier result is hidden,
                // refreshSelectedDrugs finds no rows and hides the clear and check buttons.
                DrugInteractionDatabase.getInstance(DruginteractionActivity.this.context).clearSelectedDrugs();
                DruginteractionActivity.this.interactionList.setVisibility(View.GONE);
                DruginteractionActivity.this.refreshSelectedDrugs();
            }
        });
        this.checkButton = findViewById(R.id.btn_check);
        this.checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // getCurrentFocus can return null when no view has focus. The resulting
                // NullPointerException is caught here, so the check still runs.
                try {
                    ((InputMethodManager) DruginteractionActivity.this.context.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(DruginteractionActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                }
                // Each tap starts a new task on the shared thread pool, and each task replaces the
                // list's adapter when it finishes.
                DruginteractionActivity.this.new CheckInteractionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            }
        });
        this.progressBar = findViewById(R.id.progressbar);
        this.messageText = findViewById(R.id.txt_msg);
        LinearLayout linearLayout2 = findViewById(R.id.container_notfound);
        this.reportButton = findViewById(R.id.btn_reportinteraction);
        this.reportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String[] strArr = {"contact@mail.example"};
                // SENDTO with a bare mailto: URI targets email apps; the recipient and subject
                // come from the extras.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", strArr);
                intent.putExtra("android.intent.extra.SUBJECT", "About new drug interaction research");
                // The intent is started only when some activity can handle it, so without a mail
                // app the tap does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(DruginteractionActivity.this.getPackageManager()) != null) {
                    DruginteractionActivity.this.startActivity(intent);
                }
            }
        });
        this.interactionList = findViewById(R.id.recyclerview_interactions);
        this.interactionList.setLayoutManager(new LinearLayoutManager(this.context));

    }

    /**
     * Rebuilds the chip group from the selected-drugs table. Every call removes all chips and
     * re-reads every row, which is why it follows each insert or delete. With no rows, or if the
     * query fails, the buttons container is hidden and no chips appear. Each chip carries its
     * Generic as its tag, and its close icon deletes that drug's row and calls this method again.
     */
    public void refreshSelectedDrugs() {
        this.chipGroup.removeAllViews();
        DrugInteractionDatabase instance = DrugInteractionDatabase.getInstance(this.context);
        String query = "SELECT * FROM " + instance.tableName_selected_drugs;
        Cursor cursor = null;
        ArrayList<Generic> arrayList = null;
        try {
            cursor = DrugInteractionDatabase.database.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Generic generic = new Generic();
                    generic.key = cursor.getInt(cursor.getColumnIndexOrThrow(instance.drugIdColumnName));
                    generic.name = cursor.getString(cursor.getColumnIndexOrThrow(instance.titleColumnName));
                    arrayList.add(generic);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (arrayList == null || arrayList.size() <= 0) {
            this.buttonsContainer.setVisibility(View.GONE);
            return;
        }
        this.buttonsContainer.setVisibility(View.VISIBLE);
        Iterator<Generic> it = arrayList.iterator();
        while (it.hasNext()) {
            // final so that the close-icon listener below can capture this drug.
            final Generic next = it.next();
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_chip, null);
            Chip chip = inflate.findViewById(R.id.chip);
            chip.setText(next.name);
            chip.setTag(next);
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DrugInteractionDatabase database = DrugInteractionDatabase.getInstance(DruginteractionActivity.this.context);
                    int id = next.key;
                    // Deletes by key, so every row with that key goes, and the refresh that
                    // follows removes the chip.
                    String deleteQuery = "DELETE FROM " + database.tableName_selected_drugs + " WHERE " + database.drugIdColumnName + " = " + id;
                    try {
                        DrugInteractionDatabase.database.execSQL(deleteQuery);
                    } catch (Exception e) {
                        Log.e("pharmabook", e.toString());
                    }
                    DruginteractionActivity.this.refreshSelectedDrugs();
                }
            });
            this.chipGroup.addView(chip);
        }
    }

    /**
     * Sets up the toolbar and the views the copy step needs, then either uses the existing
     * database or copies it from the assets.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_druginteraction);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Must come before the first getInstance call below and before either task or any listener
        // runs.
        this.context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Drug Interaction");
        }

        this.downloadContainer = findViewById(R.id.container_download);
        this.circularProgressBar = findViewById(R.id.circularProgressBar);
        this.statusText = findViewById(R.id.txt_status);
        this.drugAutoComplete = findViewById(R.id.autoctv_di_generic);
        this.drugInputLayout = findViewById(R.id.container_di_generic);
        ArrayList arrayList = new ArrayList();
        // The autocomplete gets its adapter here, before initViews attaches the click listener
        // that reads Form items from it.
        this.suggestionAdapter = new GenericSearchAdapter(this.context, R.layout.item_autocomplete_drug, arrayList);
        this.drugAutoComplete.setAdapter(this.suggestionAdapter);
        // Called only for its effect. The returned instance is dropped before the static
        // DrugInteractionDatabase.database is read below.
        DrugInteractionDatabase.getInstance(this.context);
        Cursor cursor = null;
        Counter dbVersion = null;
        try {
            // This is a probe query. Any failure, such as a missing dbversion table, is caught and
            // leaves dbVersion null.
            cursor = DrugInteractionDatabase.database.rawQuery("SELECT * FROM dbversion", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbVersion = new Counter();
                // id and updated are read and discarded. Only the version is stored, and it is not
                // compared either, so any row is enough to skip the copy.
                cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                dbVersion.count = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
                cursor.getString(cursor.getColumnIndexOrThrow("updated"));
            }
        } catch (Exception e) {
            Log.e("pharmabook", "DBVERSION: DInteraction " + e.toString());
            dbVersion = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Without a readable version row the bundled database is copied from the assets first
        if (dbVersion != null)  {
            initViews();
            // The analytics events are logged only on this path, not after a copy.
            EventHelper.logFacebookEvent(this.context, "DrugInteraction");
            EventHelper.logFirebaseEvent(this.context, null, "DrugInteraction");
            return;
        }
        // The copy runs on the thread-pool executor; initViews waits until the task's
        // onPostExecute gets "ok".
        new CopyDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    /**
     * The toolbar's up arrow acts as the back button, and returning true marks the navigation as
     * handled.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
