/*
 * Shows a searchable list of calculation documents read from the calc database. onCreateView binds
 * the views, attaches a text watcher to the search box and starts DocumentLoader. The loader
 * queries on a background pool thread and maps each row into a Choice. Back on the main thread, a
 * non-empty list is stored in the documents field and bound through a CalcViewAdapter, and the
 * search box is revealed once loading ends.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lannofen.pharmabook.R;

import app.adapter.CalcViewAdapter;
import app.core.db.CalcDatabaseHelper;
import app.core.model.Choice;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class CalcAllFragment extends Fragment {

    public TextInputLayout searchLayout;
    public TextInputEditText searchInput;

    public Context context;
    public View rootView ;

    public ProgressBar progressBar;
    /**
     * Null until a load returns at least one row; only then is it set to the loaded list.
     */
    public ArrayList<Choice> documents;
    public CalcViewAdapter adapter;
    public ArrayList<Choice> documentsCopy;

    public RecyclerView recyclerView;

    public CalcAllFragment() {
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

         // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_calc_all, container, false);

        context = v.getContext();

        rootView = v;

        progressBar = rootView.findViewById(R.id.progressbar);

        recyclerView = rootView.findViewById(R.id.recyclerview);

        searchLayout = rootView.findViewById(R.id.calc_search);
        searchInput = rootView.findViewById(R.id.calc_txt_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The watcher is attached before loading finishes, so it can fire while documents is still
        // null.
        searchInput.addTextChangedListener(new CalcFilterWatcher(this));

        // THREAD_POOL_EXECUTOR runs this load in parallel with other AsyncTasks instead of queuing
        // it behind them on the default serial executor.
        new DocumentLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return v;
    }
    public class DocumentLoader extends AsyncTask<Void, Void, ArrayList<Choice>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public ArrayList<Choice> doInBackground(Void... voids) {

            CalcDatabaseHelper dbHelper =  CalcDatabaseHelper.getInstance(context);

            Cursor cursor = null;

            // Stays null when the query returns no rows or fails before the first row, and the
            // post-execute step treats null as nothing to show.
            ArrayList<Choice> documents = null;

            try {
                String query = "SELECT * FROM document WHERE chapter_id = 11763 ORDER BY title ASC";
                cursor = dbHelper.database.rawQuery(query, null);
                if(cursor.getCount() > 0)
                {
                    documents = new ArrayList<>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast())
                    {
                        Choice document = new Choice();
                        // Each document's id becomes the Choice position and its title the text,
                        // in title order.
                        document.position = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id"));
                        document.text = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        documents.add(document);
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {

                // Errors are only logged; a failure after the list is created still returns the
                // rows read so far.
                Log.e("pharmabook", e.toString());
            } finally {
                // Closing in finally releases the cursor on both the normal path and the exception
                // path.
                if (cursor != null) {
                    cursor.close();
                }

            }

            return documents;
        }

        @Override
        public void onPostExecute(ArrayList<Choice> documents) {
            super.onPostExecute(documents);

            if (documents != null) {

                // Qualified with CalcAllFragment.this because the parameter shadows the field.
                CalcAllFragment.this.documents = documents;

                adapter = new CalcViewAdapter(context, documents);

                recyclerView.setAdapter(adapter);

            }
            // The search box is shown even when nothing loaded.
            searchLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }

}
