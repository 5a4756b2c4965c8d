/*
 * Lists the user's saved calculation bookmarks from the user data database, in name order.
 * BookmarkLoader queries on a background pool thread and maps each row to a Choice. It hands the
 * result to the main thread, which either binds it through a CalcViewAdapter or shows an
 * empty-list message. A load starts when the view is created and again on every resume, so changes
 * to the bookmark table made while the fragment was hidden appear when it returns.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.R;

import app.adapter.CalcViewAdapter;
import app.core.db.UserDataHelper;
import app.core.model.Choice;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class CalcBookmarksFragment extends Fragment {

    public Context context;
    public View rootView ;

    public ProgressBar progressBar;
    public TextView statusText;

    public CalcViewAdapter adapter;

    public RecyclerView recyclerView;

    public CalcBookmarksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         //Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_calc_bookmark, container, false);

        context = v.getContext();

        rootView = v;

        progressBar = rootView.findViewById(R.id.progressbar);

        recyclerView = rootView.findViewById(R.id.recyclerview);

        statusText = rootView.findViewById(R.id.txt_status);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        new BookmarkLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the first one right after onCreateView, so bookmarks
        // added or removed elsewhere are picked up.
        new BookmarkLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public class BookmarkLoader extends AsyncTask<Void, Void, ArrayList<Choice>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Hides any earlier empty message while a reload is in progress.
            statusText.setVisibility(View.GONE);
        }
        @Override
        public ArrayList<Choice> doInBackground(Void... voids) {

             UserDataHelper dbHelper =  UserDataHelper.getInstance(context);

            Cursor cursor = null;

            // Null when the table is empty or the query fails before the first row; either case
            // produces the empty message.
            ArrayList<Choice> documents = null;

            try {
                String query = "SELECT * FROM calc_bookmarks ORDER BY name ASC";
                cursor = dbHelper.database.rawQuery(query, null);
                if(cursor.getCount() > 0)
                {
                    documents = new ArrayList<>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast())
                    {
                        Choice document = new Choice();
                        // The bookmark's document_id becomes the Choice position and its name the
                        // text.
                        document.position = cursor.getInt(cursor.getColumnIndexOrThrow("document_id"));
                        document.text = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        documents.add(document);
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {

                // Errors are only logged; a failure mid-loop returns the rows read so far.
                Log.e("pharmabook", e.toString());
            } finally {
                // Closed in finally so the cursor is released whether or not the query threw.
                if (cursor != null) {
                    cursor.close();
                }

            }

            return documents;
        }

        @Override
        public void onPostExecute(ArrayList<Choice> documents) {
            super.onPostExecute(documents);

             // Each successful load builds a new adapter, replacing the list shown before.
             if (documents != null) {

                adapter = new CalcViewAdapter(context, documents);

                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);

            }
            else{
                 // With nothing loaded, the recycler is hidden and the status text takes its
                 // place.
                 statusText.setText("Bookmark list empty");
                 statusText.setVisibility(View.VISIBLE);
                 recyclerView.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
        }

    }

}
