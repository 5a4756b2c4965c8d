/*
 * Turns a list of InboxMessage records into rows, with name as the title, note in the date field
 * and the title weight set from count. Each bind attaches a new MessageClickListener holding that
 * row's message, so a recycled row does not act on the message it showed before.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.InboxMessage;

/**
 * Binds InboxMessage rows into the item_inbox layout. Clicks go to MessageClickListener. The list must be
 * non-null, because getItemCount reads its size directly.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder>
{
    public Context context;
    public ArrayList<InboxMessage> items = null;

    public InboxAdapter(Context context, ArrayList<InboxMessage> messages) {
        this.context = context;
        items = messages;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(@NonNull InboxViewHolder holder, int position) {
        //Display data
        final InboxMessage message = items.get(position);
        holder.titleView.setText(message.name);
        holder.dateView.setText(message.note);
        // A count of 0 gives a bold title and any other value a normal one. Both branches set the
        // typeface, because a recycled holder would otherwise keep the previous row's style.
        if(message.count == 0){
            holder.titleView.setTypeface(null, Typeface.BOLD);
        }else{
            holder.titleView.setTypeface(null,Typeface.NORMAL);
        }

        //Define click listeners
        holder.rippleLayout.setOnClickListener(new MessageClickListener(this, message));
    }

    @NonNull
    @Override
    public InboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params but
        // leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_inbox, parent, false);
        return new InboxViewHolder(view);
    }

    public static class InboxViewHolder extends RecyclerView.ViewHolder
    {
        public MaterialTextView titleView;
        public MaterialTextView dateView;
        public MaterialRippleLayout rippleLayout;
        public InboxViewHolder(@NonNull View itemView) {
            super(itemView);
            //Get UI elements
            rippleLayout = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.txt_title);
            dateView = itemView.findViewById(R.id.txt_date);
        }
    }
}
