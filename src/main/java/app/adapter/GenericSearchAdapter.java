/*
 * Backs an autocomplete over the table that DrugInteractionDatabase names. Its filter builds a
 * LIKE query from the helper's table and column names, reads each match into a Form with its
 * primary key and title, and replaces items with that list. getCount and getItem read items, so an
 * empty or failed search shows nothing. The helper is fetched in the constructor, and its static
 * database is used at filter time.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

import app.core.db.DrugInteractionDatabase;
import app.core.model.Form;

public class GenericSearchAdapter<T> extends ArrayAdapter {

    public Context context;
    public ArrayList<T> items = new ArrayList<T>();
    public GenericSearchFilter filter = new GenericSearchFilter();
    public DrugInteractionDatabase dbHelper;

    public GenericSearchAdapter(Context context, int layoutResource, ArrayList<T> items) {
        super(context, layoutResource, items);
        this.items = items;
        this.context = context;
        // dbHelper is assigned here, after the field-initialised filter already exists; the filter
        // reads dbHelper only when filtering runs.
        this.dbHelper = DrugInteractionDatabase.getInstance(context);
    }

    @Override
    public int getCount() {
        if(items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    @Override
    public T getItem(int i) {
        T item = null;
        try
        {
            item =  items.get(i);
        }
        catch (Exception e)
        {
            // This runs when get(i) throws: with 2 rows, getItem(2) returns index 1. A null list,
            // or a second bad index, throws out of getItem.
            item = items.get(i-1);
        }
        return item;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class GenericSearchFilter extends Filter
    {
        @Override
        public FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            String text = constraint.toString();
            // Rows whose name column contains, ends or starts with the text
            String query = "SELECT * FROM " + dbHelper.tableName + " WHERE "
                    + dbHelper.alternateTitleColumnName + " LIKE ?  OR "
                    + dbHelper.alternateTitleColumnName + " LIKE ?  OR "
                    + dbHelper.alternateTitleColumnName + " LIKE ?  ORDER BY " + dbHelper.alternateTitleColumnName;
            // Only the typed text is bound as an argument, while the table and column names from
            // dbHelper are joined into the SQL. For the text "para" the arguments are "%para%",
            // "%para" and "para%".
            String[] args = new String[]{"%" + text + "%", "%" + text, text + "%"};
            Cursor cursor = null;
            ArrayList<Form> list = null;
            try
            {
                cursor = DrugInteractionDatabase.database.rawQuery(query, args);
                if(cursor.getCount() > 0)
                {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast())
                    {
                        Form item = new Form();
                        item.key = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelper.primaryKeyName));
                        item.name = cursor.getString(cursor.getColumnIndexOrThrow(dbHelper.alternateTitleColumnName));
                        // Looking up the generic-name column's index makes that column required.
                        // If the column is missing, the first row throws before any add, so list
                        // stays empty and no values are published.
                        cursor.getString(cursor.getColumnIndexOrThrow(dbHelper.genericNameColumnName));
                        list.add(item);
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("pharmabook", e.toString());
            }
            finally
            {
                if(cursor != null)
                    cursor.close();
            }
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
                // The published list holds Form objects and is stored as ArrayList<T> by an
                // unchecked cast, so items read after a filter are Form whatever T is.
                items = (ArrayList<T>) results.values;
            }
            else
            {
                items = null;
            }
            notifyDataSetChanged();
        }
    }
}
