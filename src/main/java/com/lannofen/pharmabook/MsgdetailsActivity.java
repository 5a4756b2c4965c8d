/*
 * Starting the screen reads the message id from the intent and starts LoadMessageTask. On a pool
 * thread the task reads that inbox row and, in the same step, sets its isread to 1, so opening a
 * message is what marks it read. Back on the UI thread, the title, creation time and text are
 * copied into the three text views. If the id matches no row, nothing is updated and the views
 * stay empty.
 */
package com.lannofen.pharmabook;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.db.AppDataHelper;
import app.core.model.InboxMessage;

import com.google.android.material.textview.MaterialTextView;

import net.sqlcipher.Cursor;

/**
 * Shows the inbox message whose _id is the "id" extra and marks it read.
 */
public class MsgdetailsActivity extends AppCompatActivity {

    public Context context;
    public int messageId;
    public MaterialTextView titleText, dateText, messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgdetails);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Message");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;
        // A missing "id" extra falls back to 0, which then matches no row unless a row has _id 0.
        messageId = getIntent().getIntExtra("id", 0);
        titleText = findViewById(R.id.txt_title);
        dateText = findViewById(R.id.txt_date);
        messageText = findViewById(R.id.txt_message);
        new LoadMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class LoadMessageTask extends AsyncTask<Void, Void, InboxMessage> {
        @Override
        public InboxMessage doInBackground(Void... voids) {
            AppDataHelper helper = AppDataHelper.getInstance(context);
            // The same argument array is bound to both the select and the update, so both target
            // the same row.
            String[] args = new String[]{String.valueOf(messageId)};
            InboxMessage message = null;
            Cursor cursor = null;
            try {
                cursor = helper.database.rawQuery("SELECT * FROM inbox WHERE _id = ?", args);
                if (cursor.moveToFirst()) {
                    message = new InboxMessage();
                    message.key = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    message.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // The message text is kept in brand and the creation time in note;
                    // onPostExecute reads them from those fields.
                    message.brand = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                    message.note = cursor.getString(cursor.getColumnIndexOrThrow("created"));
                    ContentValues values = new ContentValues();
                    values.put("isread", 1);
                    // The update runs only when the row was found, so an unknown id never changes
                    // the table.
                    helper.database.update("inbox", values, "_id = ?", args);
                }
            } catch (Exception e) {
                // On failure the message may be null or only partly filled, depending on where the
                // exception was raised.
                Log.e("pharmabook", "Message: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return message;
        }

        @Override
        public void onPostExecute(InboxMessage message) {
            super.onPostExecute(message);
            // A null message leaves all three text views as the layout defines them.
            if (message != null) {
                titleText.setText(message.name);
                dateText.setText(message.note);
                messageText.setText(message.brand);
            }
        }
    }
}
