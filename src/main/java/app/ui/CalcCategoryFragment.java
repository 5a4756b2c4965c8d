/*
 * Lists calculation categories from the calc database's indexitem table, in name order.
 * CategoryLoader hides the list, shows the progress bar and queries on a background pool thread,
 * mapping each row to an Attribute. Back on the main thread, it binds a non-empty result through a
 * CalcCategorizedAdapter.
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

import com.lannofen.pharmabook.R;

import app.adapter.CalcCategorizedAdapter;
import app.core.db.CalcDatabaseHelper;
import app.core.model.Attribute;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class CalcCategoryFragment extends Fragment {
    public Context context;
    public View rootView ;

    public ProgressBar progressBar;

    public CalcCategorizedAdapter adapter;

    public RecyclerView recyclerView;

    public CalcCategoryFragment() {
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
        View v = inflater.inflate(R.layout.fragment_calc_category, container, false);

        context = v.getContext();

        rootView = v;

        progressBar = rootView.findViewById(R.id.progressbar);

        recyclerView = rootView.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Loaded once per view creation; returning to the fragment without recreating its view
        // keeps the existing list.
        new CategoryLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return v;
    }

    public class CategoryLoader extends AsyncTask<Void, Void, ArrayList<Attribute>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // The recycler stays hidden until a non-empty result arrives, so an empty or failed
            // load leaves a blank area with no message.
            recyclerView.setVisibility(View.GONE);
        }
        @Override
        public ArrayList<Attribute> doInBackground(Void... voids) {

            CalcDatabaseHelper dbHelper =  CalcDatabaseHelper.getInstance(context);

            Cursor cursor = null;

            // Null when the query returns no rows or fails before the first row.
            ArrayList<Attribute> documents = null;

            try {
                // The fixed indextype_id filter and the name ordering decide which index items
                // appear and in what order.
                String query = "SELECT * FROM indexitem WHERE indextype_id = 2 ORDER BY name ASC";
                cursor = dbHelper.database.rawQuery(query, null);
                if(cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    documents = new ArrayList<>();
                    while(!cursor.isAfterLast())
                    {
                        Attribute document = new Attribute();
                        // The row's id is stored in count and its name in label.
                        document.count = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        document.label = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        documents.add(document);
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {

                // Errors are logged only; rows read before a failure are still returned.
                Log.e("pharmabook", e.toString());
            } finally {
                // The finally block closes the cursor on both paths.
                if (cursor != null) {
                    cursor.close();
                }

            }

            return documents;
        }

        @Override
        public void onPostExecute(ArrayList<Attribute> documents) {
            super.onPostExecute(documents);

            if (documents != null) {

                // A new adapter is built per load and replaces the recycler's previous one.
                adapter = new CalcCategorizedAdapter(context, documents);

                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);

            }
            progressBar.setVisibility(View.GONE);
        }

    }

}
