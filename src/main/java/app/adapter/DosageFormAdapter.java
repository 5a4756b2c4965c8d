/*
 * Offers dosage-form names from the DosageForms table to a filterable list. DosageFormFilter turns
 * each matching row into a Keyword holding the DosageForm text, ordered by that text.
 * publishResults replaces items and notifies the view. getCount and getItem read items, so a null
 * result shows an empty list.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.core.db.PharmaDatabase;
import app.core.model.Keyword;

import java.util.ArrayList;

public class DosageFormAdapter<DosageFormModel> extends ArrayAdapter {

    public PharmaDatabase database;
    public ArrayList<DosageFormModel> items = new ArrayList<>();
    public DosageFormFilter filter = new DosageFormFilter();

    public DosageFormAdapter(Context context, int resourceId, ArrayList<DosageFormModel> items) {
        super(context, resourceId, items);
        this.items = items;
        // The instance field is kept, but the filter reads the static PharmaDatabase.database
        // field.
        this.database = PharmaDatabase.getInstance(context);
    }

    @Override
    public int getCount() {
        return this.items != null && this.items.size() > 0 ? this.items.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Falls back to the previous index when get(position) throws; a null items makes the fallback
     * throw as well.
     */
    @Override
    public DosageFormModel getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return items.get(position - 1);
        }
    }

    public class DosageFormFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // A null constraint throws here, before the try.
            String pattern = charSequence.toString();
            ArrayList<DosageFormModel> list = null;

            String sql = "SELECT * FROM DosageForms WHERE DosageForm LIKE ? OR DosageForm LIKE ? OR DosageForm LIKE ? ORDER BY DosageForm ASC";
            // Start, end and containment patterns; the text tab matches Tablet through tab%.
            String[] args = new String[]{pattern + "%", "%" + pattern, "%" + pattern + "%"};
            Cursor cursor = null;
            try {
                cursor = PharmaDatabase.database.rawQuery(sql, args);
                // list is created only when rows exist, so no match leaves it null.
                if (cursor.getCount() > 0) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        Keyword keyword = new Keyword();
                        // The _id value is discarded, but getColumnIndexOrThrow still requires the
                        // column to exist.
                        cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        keyword.text = cursor.getString(cursor.getColumnIndexOrThrow("DosageForm"));
                        list.add((DosageFormModel) keyword);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The list stays local here (a worker thread); publishResults sets items on the UI thread.
            if (list != null && list.size() > 0) {
                results.values = list;
                results.count = list.size();
            } else {
                results.values = null;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and clears items for a null result.
            if (results.values != null) {
                items = (ArrayList<DosageFormModel>) results.values;
            } else {
                items = null;
            }
            notifyDataSetChanged();
        }
    }
}
