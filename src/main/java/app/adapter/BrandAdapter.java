/*
 * Supplies brand Products to a filterable list. BrandFilter queries the pak_brands table for each
 * constraint and builds Products from BrandId and BrandName. publishResults then swaps the
 * adapter's brands list and notifies the view. getCount and getItem read that swapped list, not
 * the one given to the ArrayAdapter constructor, so a filter result changes what the view shows.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.core.db.PharmaDatabase;
import app.core.model.Product;

import java.util.ArrayList;

public class BrandAdapter extends ArrayAdapter {

    public Context context;
    /**
     * Replaced wholesale by publishResults, and set to null when a query finds nothing; getCount
     * then reports EMPTY_COUNT.
     */
    public ArrayList<Product> brands = new ArrayList<Product>();
    public static final int EMPTY_COUNT = 0;
    public BrandFilter brandFilter;

    public BrandAdapter(Context context, int resourceId, ArrayList<Product> brands) {
        super(context, resourceId, brands);
        this.brands = brands;
        this.context = context;
        this.brandFilter = new BrandFilter();
    }

    @Override
    public int getCount() {
        return this.brands != null && this.brands.size() > 0 ? this.brands.size() : EMPTY_COUNT;
    }

    @Override
    public Filter getFilter(){
        return this.brandFilter;
    }

    /**
     * If get(position) throws, the item one index earlier is returned instead; a null list makes
     * both lookups throw.
     */
    @Override
    public Object getItem(int position) {
        try{
            return brands.get(position);
        }catch (Exception e){
            return brands.get(position - 1);
        }
    }

    public class BrandFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // The returned instance is not kept; the query reads the static
            // PharmaDatabase.database field.
            PharmaDatabase.getInstance(context);
            String pattern = charSequence.toString();
            ArrayList<Product> brands = null;

            String sql = "SELECT * FROM pak_brands WHERE BrandName LIKE ? OR BrandName LIKE ? OR BrandName LIKE ? ORDER BY BrandName ASC";
            // Names ending with, starting with or containing the text all match; typing ab matches
            // Abcd through the second pattern.
            String[] args = new String[]{"%" + pattern, pattern + "%", "%" + pattern + "%"};
            Cursor cursor = null;
            try{
                cursor = PharmaDatabase.database.rawQuery(sql, args);
                if(cursor.getCount() > 0){
                    brands = new ArrayList<>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){

                        Product product = new Product();
                        product.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                        product.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                        brands.add(product);
                        cursor.moveToNext();
                    }
                }
            }catch (Exception e){
                Log.e("pharmabook", "listBrandsByName" + e.toString());
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }

            if(brands != null && brands.size() > 0){
                results.values = brands;
                results.count = brands.size();
            }
            else{
                Log.e("pharmabook", "List is null");
                results.values = null;
            }
            return  results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; a null value clears the list and getCount drops to zero.
            if(results.values != null ){
                brands = (ArrayList<Product>)results.values;
            }
            else{
                brands = null;
            }
            notifyDataSetChanged();
        }
    }

}
