/*
 * Shows saved bookmarks and past searches in two lists. Each list is filled by its own AsyncTask
 * started from onCreateView. Both tasks read a table from the user database newest first (_id
 * descending) and turn each row into a model object on a background thread. The tasks then attach
 * an adapter on the UI thread. The bookmarks task also handles the progress bar and the
 * empty-state text, while the history task attaches its adapter even when there are no rows.
 */
package com.lannofen.pharmabook.ui.bookbarks;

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

import app.adapter.BookmarkAdapter;
import app.adapter.SearchHistoryAdapter;
import app.core.db.PharmaDatabase;
import app.core.db.UserDataHelper;
import app.core.model.SearchHistoryItem;
import app.core.model.Bookmark;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class BookmarksFragment extends Fragment {

    /**
     * Tag for logging query failures from both load tasks.
     */
    private static final String LOG_TAG = "pharmabook";

    public Context context;
    public BookmarkAdapter adapter;
    public RecyclerView recyclerView, historyView;
    public MaterialTextView emptyText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        this.context = root.getContext();
        this.emptyText = root.findViewById(R.id.txt_empty);
        this.progressBar = root.findViewById(R.id.progressbar);
        this.recyclerView = root.findViewById(R.id.recyclerview_bookmarks);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        // Each task is started only after the views its callbacks use have been found; the history
        // task needs historyView set first.
        new BookmarksLoadTask().execute();
        historyView = root.findViewById(R.id.recyclerview_history);
        historyView.setLayoutManager(new LinearLayoutManager(this.context));
        new HistoryLoadTask().execute();
        return(root);
    }

    public class BookmarksLoadTask extends AsyncTask<Void, Void, ArrayList<Bookmark>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            emptyText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<Bookmark> doInBackground(Void... voids) {
            PharmaDatabase.getInstance(context);
            UserDataHelper dataHelper = UserDataHelper.getInstance(context);
            // This check sits outside the try block, so a null helper ends the task with an
            // exception instead of being logged.
            Objects.requireNonNull(dataHelper);
            ArrayList<Bookmark> tagsList = null;
            Cursor cursor = null;

            try {
                // Highest _id first, so the newest bookmark appears at the top.
                cursor = dataHelper.database.rawQuery("SELECT * FROM bookmarks ORDER BY _id DESC", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    tagsList = new ArrayList<>();
                    // The loop starts on the first row and builds one Bookmark per row until the
                    // cursor moves past the last one.
                    while (!cursor.isAfterLast()) { // Stop at the row after the last row.
                        Bookmark priceTag = new Bookmark();
                        cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        priceTag.label = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        // Column mapping: brandid goes to maxQty, drugid goes to unit and type
                        // goes to minQty; the history class comment reads type 1 as a drug and
                        // type 2 as a brand.
                        priceTag.maxQty = cursor.getInt(cursor.getColumnIndexOrThrow("brandid"));
                        priceTag.unit = cursor.getString(cursor.getColumnIndexOrThrow("drugid"));
                        priceTag.minQty = cursor.getInt(cursor.getColumnIndexOrThrow("type"));

                        tagsList.add(priceTag);
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception ex) {
                Log.e(LOG_TAG, ex.toString());
            }
            finally {
                // The cursor is closed on every path, including when the query throws.
                if (cursor != null) cursor.close();
            }

            // An empty result becomes null, so onPostExecute has one case to check for nothing to
            // show.
            return tagsList != null && tagsList.size() > 0 ? tagsList : null;
        }

        @Override
        public void onPostExecute(ArrayList<Bookmark> tagsList) {
            super.onPostExecute(tagsList);

            // With no rows, only the empty text appears; the spinner is hidden in both cases.
            if (tagsList != null && tagsList.size() > 0) {
                adapter = new BookmarkAdapter(context, tagsList);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            else {
                emptyText.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Past searches, newest first: a brand (type 2) or drug (type 1) to open again.
     */
    public class HistoryLoadTask extends AsyncTask<Void, Void, ArrayList<SearchHistoryItem>> {
        @Override
        public ArrayList<SearchHistoryItem> doInBackground(Void... voids) {
            // Starts as an empty list, not null, so onPostExecute always gets a list, unlike the
            // bookmarks task.
            ArrayList<SearchHistoryItem> history = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = UserDataHelper.getInstance(context).database.rawQuery("SELECT * FROM search_history ORDER BY _id DESC", null);
                // moveToNext starts from before the first row, so every row is visited and an
                // empty table ends the loop at once.
                while (cursor.moveToNext()) {
                    SearchHistoryItem item = new SearchHistoryItem();
                    item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // Column mapping: type goes to size, datetime goes to code, brandid goes to
                    // count and drugid goes to unit.
                    item.size = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    item.code = cursor.getString(cursor.getColumnIndexOrThrow("datetime"));
                    item.count = cursor.getInt(cursor.getColumnIndexOrThrow("brandid"));
                    item.unit = cursor.getString(cursor.getColumnIndexOrThrow("drugid"));
                    history.add(item);
                }
            }
            catch (Exception ex) {
                // A failure part way through is logged, and the rows read before it are still
                // shown.
                Log.e(LOG_TAG, ex.toString());
            }
            finally {
                if (cursor != null) cursor.close();
            }
            return history;
        }

        @Override
        public void onPostExecute(ArrayList<SearchHistoryItem> history) {
            super.onPostExecute(history);
            // The adapter is set even for an empty list; the history list has no empty-state text.
            historyView.setAdapter(new SearchHistoryAdapter(context, history));
        }
    }
}
