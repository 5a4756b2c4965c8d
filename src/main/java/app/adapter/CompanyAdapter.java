/*
 * Feeds supplier matches from the pak_companies table to a filterable list. CompanyFilter builds a
 * Supplier per row from CompanyId and CompanyName and casts each to the adapter's type parameter
 * CompanyModel. publishResults then swaps the items list before notifying the view. getCount and
 * getItem read items, so the swap is what the view sees.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.core.db.PharmaDatabase;
import app.core.model.Supplier;

import java.util.ArrayList;

public class CompanyAdapter<CompanyModel> extends ArrayAdapter {

    /**
     * Kept from the constructor, but the filter query reads the static PharmaDatabase.database
     * field instead.
     */
    public PharmaDatabase database;
    public ArrayList<CompanyModel> items = new ArrayList<CompanyModel>();
    public CompanyFilter filter = new CompanyFilter();

    public CompanyAdapter(Context context, int resourceId, ArrayList<CompanyModel> items) {
        super(context, resourceId, items);
        this.items = items;
        this.database = PharmaDatabase.getInstance(context);
    }

    @Override
    public int getCount() {
        return this.items != null && this.items.size() > 0 ? this.items.size() : 0;
    }

    @Override
    public Filter getFilter(){
        return filter;
    }

    /**
     * If get(position) throws, the item at position - 1 is returned; when items is null both
     * lookups throw.
     */
    @Override
    public CompanyModel getItem(int position) {
        try{
            return items.get(position);
        }catch (Exception e){
            return items.get(position - 1);
        }
    }

    public class CompanyFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            String pattern = charSequence.toString();
            ArrayList<CompanyModel> list = new ArrayList<>();

            // The query has no ORDER BY, so match order is whatever SQLite returns.
            String sql = "SELECT * FROM pak_companies WHERE CompanyName LIKE ? OR CompanyName LIKE ? OR CompanyName LIKE ? ";
            // Prefix, containment and suffix patterns; for the text ab, Abc matches through ab%.
            String[] args = new String[]{pattern + "%", "%" + pattern + "%", "%" + pattern};
            Cursor cursor = null;
            try{
                cursor = PharmaDatabase.database.rawQuery(sql, args);
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){

                        Supplier supplier = new Supplier();
                        supplier.key = cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId"));
                        supplier.name = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
                        // The cast is unchecked because CompanyModel is a type parameter, erased
                        // at run time.
                        list.add((CompanyModel)supplier);
                        cursor.moveToNext();
                    }
                }
            }catch (Exception e){
                Log.e("pharmabook", "List Companies: " + e.toString());
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
            // The list stays local here (a worker thread); publishResults sets items on the UI thread.
            if(list.size() > 0){
                results.values = list;
                results.count = list.size();
            }
            else{
                results.values = null;
            }
            return  results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // A null result clears items, and getCount then returns 0.
            if(results.values != null ){
                items = (ArrayList<CompanyModel>)results.values;
            }
            else{
                items = null;
            }
            notifyDataSetChanged();
        }
    }
}
