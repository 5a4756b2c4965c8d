/*
 * Supplies clinical detail titles to a drop-down. On each pass its Filter reloads the full title
 * list from PrescriptionDatabase and swaps it into items. getCount and getItem read that items
 * field rather than ArrayAdapter's own list, so whatever publishResults stores is what the
 * drop-down reports.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

import app.core.db.PrescriptionDatabase;
import app.core.model.ClinicalDetailTitle;

/**
 * Drop-down adapter over ClinicalDetailTitle titles from PrescriptionDatabase. When no titles come back,
 * items becomes null and getCount reports 0.
 */
public class ClinicalDetailTitleAdapter extends ArrayAdapter
{
    public Context context;
    public ArrayList<ClinicalDetailTitle> items = new ArrayList<ClinicalDetailTitle>();
    public TitleFilter filter;
    public static final int defaultPosition = 0;
    public PrescriptionDatabase database;

    public ClinicalDetailTitleAdapter(Context context, int layoutResource, ArrayList<ClinicalDetailTitle> items) {
        super(context, layoutResource, items);
        this.items = items;
        // context must be set before the filter is created on the next line, because the
        // TitleFilter constructor passes it to PrescriptionDatabase.getInstance.
        this.context = context;
        this.filter = new TitleFilter();
    }

    @Override
    public int getCount() {
        if(items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        Object item = null;
        try
        {
            item =  items.get(i);
        }
        catch (Exception e)
        {
            // This runs when get(i) throws: with 3 titles, getItem(3) returns the title at index
            // 2. If items is null, or i-1 is also out of range, this call throws out of getItem.
            item = items.get(i-1);
        }
        return item;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class TitleFilter extends Filter
    {
        /**
         * Sets the outer adapter's database, which performFiltering uses.
         */
        public TitleFilter(){
            database = PrescriptionDatabase.getInstance(context);
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The constraint is not read, so every pass returns all titles whatever text has been
            // typed.
            ArrayList<ClinicalDetailTitle> list = database.getClinicalDetailTitles();
            if(list != null && list.size() > 0)
            {
                filterResults.values = list;
                filterResults.count = list.size();
            }
            else
            {
                Log.e("pharmabook", "List is null");
                filterResults.values = null;
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if(results.values != null)
            {
                items = (ArrayList<ClinicalDetailTitle>) results.values;
            }
            else
            {
                items = null;
            }
            notifyDataSetChanged();
        }
    }
}
