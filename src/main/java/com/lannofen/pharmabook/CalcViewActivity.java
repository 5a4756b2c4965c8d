/*
 * Starting the screen reads the calculator id and title from the intent, wires the bookmark icon
 * and both WebView clients to this activity, then starts LoadCalcTask. The task shows the progress
 * bar, fetches the body column on a pool thread and hands the HTML to the UI thread. There it is
 * loaded into the WebView and the bar is hidden. The views and ids are public fields on the
 * activity, and the listener and web clients are each constructed with it.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.db.CalcDatabaseHelper;
import app.ui.BookmarkClickListener;
import app.ui.CalcWebChromeClient;
import app.ui.CalcWebViewClient;

import net.sqlcipher.Cursor;

/**
 * Shows one calculator (extras "id" and "title"): its HTML from calc_v5.db document.body in a
 * WebView with JavaScript on. The toolbar's bookmark icon adds it to the calculator bookmarks.
 */
public class CalcViewActivity extends AppCompatActivity {
    public Context context;
    public int documentId;
    public String title;
    public WebView webView;
    public ProgressBar progressBar;
    public ImageView bookmarkButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        // A missing "id" extra falls back to 0, which is still queried.
        documentId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        progressBar = findViewById(R.id.progressbar);
        bookmarkButton = findViewById(R.id.img_bookmark);
        bookmarkButton.setOnClickListener(new BookmarkClickListener(this));
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CalcWebViewClient(this));
        webView.setWebChromeClient(new CalcWebChromeClient(this));
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them.
        new LoadCalcTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, documentId);
    }

    public class LoadCalcTask extends AsyncTask<Integer, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Integer... p) {
            String body = null;
            Cursor cursor = null;
            try {
                // The id is bound as a query argument rather than joined into the SQL text.
                cursor = CalcDatabaseHelper.getInstance(context).database.rawQuery("SELECT body FROM document WHERE id = ?", new String[]{String.valueOf(p[0])});
                // Only the first matching row is read; with no match, body stays null.
                if (cursor.moveToFirst()) body = cursor.getString(0);
            } catch (Exception e) {
                // Any failure is only logged, and null is returned as if no row were found.
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) cursor.close();
            }
            return body;
        }

        @Override
        public void onPostExecute(String body) {
            super.onPostExecute(body);
            // A null body leaves the WebView as it was, but the progress bar is still hidden
            // below.
            if (body != null) webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
