/*
 * Shows the inbox messages stored in the local encrypted app database as a list, newest first, and
 * reloads them whenever the screen comes to the foreground. onCreate sets up the toolbar and calls
 * loadInbox, and onResume calls it again. loadInbox binds the progress bar, status text and list,
 * then starts LoadInboxTask on the thread pool. The task hides the old content, reads every inbox
 * row in the background, and back on the main thread either fills the list through an InboxAdapter
 * or shows "Inbox empty".
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InboxAdapter;
import app.core.db.AppDataHelper;
import app.core.model.InboxMessage;

import app.util.EventHelper;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class InboxActivity extends AppCompatActivity {

    public Context context;
    /**
     * These views are bound in loadInbox rather than onCreate, and the task callbacks read them,
     * so loadInbox must run before any task starts.
     */
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public com.google.android.material.textview.MaterialTextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        // Create and Bind Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create and bind Controls
        context = this;
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Inbox");
        }

        // Load messages
        loadInbox();

        //Analytics
        EventHelper.logFacebookEvent(context, "InboxActivity");
    }

    /**
     * The toolbar's up arrow behaves like the back key, and returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Each call starts a new task, so overlapping calls each run their own query and each replaces
     * the adapter when it finishes.
     */
    public void loadInbox() {
        // Create and bind controls
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);

        //Run async
        new LoadInboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * onResume also runs right after onCreate on first start, so the inbox is queried twice when
     * the screen opens and again on every return to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Refresh
        loadInbox();
    }


    // Get the inbox messages
    public class LoadInboxTask extends AsyncTask<Void, Void, Object> {

        /**
         * Runs on the main thread before the query and hides the list and status text, so stale
         * content is not shown while reloading.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        @Override
        public Object doInBackground(Void... voids) {
            // Loads the SQLCipher native libraries before the helper opens the encrypted database.
            SQLiteDatabase.loadLibs(context);
            AppDataHelper appDataHelper = AppDataHelper.getInstance(context);
            Cursor cursor = null;
            ArrayList<InboxMessage> inboxes = null;
            try {
                cursor = appDataHelper.database.rawQuery("SELECT * FROM inbox ORDER BY created DESC", null);
                // With zero rows, inboxes stays null rather than becoming an empty list, and
                // onPostExecute treats null as an empty inbox.
                if (cursor != null && cursor.getCount() > 0) {
                    inboxes = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        InboxMessage message = new InboxMessage();
                        message.key = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        message.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        // Columns map onto InboxMessage fields with other names: title goes into
                        // name, message into brand, isread into count and created into note.
                        message.brand = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        message.count = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                        message.note = cursor.getString(cursor.getColumnIndexOrThrow("created"));
                        inboxes.add(message);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged. A failure in the query itself returns null, while
                // one partway through the loop returns the rows read so far.
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return inboxes;
        }

        @Override
        public void onPostExecute(Object obj) {
            // This cast holds because doInBackground only returns an ArrayList<InboxMessage> or null.
            ArrayList<InboxMessage> inboxes = (ArrayList<InboxMessage>) obj;
            super.onPostExecute(inboxes);
            // Null covers both an empty table and a failed query, and both show the same "Inbox
            // empty" text.
            if (inboxes != null) {
                InboxAdapter adapter = new InboxAdapter(context, inboxes);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                statusText.setText("Inbox empty");
                statusText.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);
        }
    }
}
