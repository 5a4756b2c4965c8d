/*
 * Shows update history as two-line read-only rows built from KeyValue pairs: the key fills the
 * details text and the value the date-time text. Items are read by reference at every count and
 * bind, so list changes appear only after the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import app.core.model.KeyValue;

import java.util.ArrayList;

public class UpdateHistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<KeyValue> items;

    public UpdateHistoryAdapter(Context context, ArrayList<KeyValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        UpdateHistoryViewHolder viewHolder = (UpdateHistoryViewHolder) holder;
        KeyValue item = this.items.get(position);
        // A null key or value just leaves that text view empty, as setText accepts null.
        viewHolder.detailsText.setText(item.key);
        viewHolder.dateTimeText.setText(item.value);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_updatehistory, parent, false);
        return new UpdateHistoryViewHolder(v);
    }

    //VIEWHOLDER
    public class UpdateHistoryViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView detailsText, dateTimeText;

        public UpdateHistoryViewHolder(View itemView) {
            super(itemView);

            // Looked up once per inflated view, so binding only sets text.
            detailsText = itemView.findViewById(R.id.txt_details);
            dateTimeText = itemView.findViewById(R.id.txt_datetime);
        }
    }
}
