/*
 * Backs a drug-name autocomplete. Its Filter looks for type-1 rows of pharma_folders in
 * PharmaDatabase whose title matches the typed text, builds Payload items from id and title, and
 * replaces the drugs list. As with any Android Filter, filtering runs off the main thread and
 * publishResults on it. getCount and getItem read drugs, so a null result shows as an empty list.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

import app.core.db.PharmaDatabase;
import app.core.model.Payload;

public class DrugSearchAdapter extends ArrayAdapter
{
    public Context context;
    public ArrayList<Payload> drugs = new ArrayList<Payload>();
    /**
     * The filter is built during field initialisation, before the constructor assigns context.
     * This works because context is read only at filter time, after the constructor has set it.
     */
    public DrugNameFilter filter = new DrugNameFilter();
    public DrugSearchAdapter(Context context, int layoutResource, ArrayList<Payload> items) {
        super(context, layoutResource, items);
        this.drugs = items;
        this.context = context;
    }
    @Override
    public int getCount() {
        if(drugs != null && drugs.size() > 0)
            return drugs.size();
        else
            return 0;
    }
    @Override
    public Object getItem(int i) {
        Payload item = null;
        try
        {
            item =  drugs.get(i);
        }
        catch (Exception e)
        {
            // This runs when get(i) throws: with 4 drugs, getItem(4) returns index 3. A null list,
            // or a second out-of-range index, throws out of getItem.
            item = drugs.get(i-1);
        }
        return item;
    }
    @Override
    public Filter getFilter() {
        return filter;
    }
    public class DrugNameFilter extends Filter
    {
        @Override
        public FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            // The returned instance is not kept; the query below goes through the static
            // PharmaDatabase.database, which is read only after this call.
            PharmaDatabase.getInstance(context);
            // This is called before the try, so a null constraint throws here instead of being
            // logged.
            String text = constraint.toString();
            // Folders of type 1 whose title contains, starts or ends with the text
            String query = "SELECT id, title FROM pharma_folders where (title LIKE ? OR title LIKE ? OR title LIKE ?) AND type = 1 ORDER BY title ASC";
            // For the text "ami" the arguments are "%ami", "ami%" and "%ami%", in the order of the
            // three LIKE placeholders.
            String[] args = new String[]{"%" + text, text + "%", "%" + text + "%"};
            Cursor cursor = null;
            ArrayList<Payload> list = null;
            try
            {
                cursor = PharmaDatabase.database.rawQuery(query, args);
                if(cursor.getCount() > 0)
                {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast())
                    {
                        Payload item = new Payload();
                        item.key = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                        item.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        list.add(item);
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("pharmabook", "ListDrugsByName: " + e.toString());
            }
            finally
            {
                if(cursor != null)
                    cursor.close();
            }
            // Zero rows or a caught error leaves list null, so values stays null and
            // publishResults sets drugs to null.
            if(list != null && list.size() > 0)
            {
                filterResults.values = list;
                filterResults.count = list.size();
            }
            return filterResults;
        }
        @Override
        public void publishResults(CharSequence constraint, FilterResults results)
        {
            if(results.values != null)
            {
                drugs = (ArrayList<Payload>) results.values;
            }
            else
            {
                drugs = null;
            }
            notifyDataSetChanged();
        }
    }
}
