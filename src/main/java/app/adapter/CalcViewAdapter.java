/*
 * Lists Choice items as tappable rows from item_calcname, showing each item's text. CalcViewHolder
 * keeps the ripple container and the text view. Each bind gives its row a CalcViewClickListener
 * for the Choice at that position, and that listener opens the calculator screen. The shared
 * calcItems list is read by index, so its size and order must match what the adapter was last
 * told.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.Choice;

public class CalcViewAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Choice> calcItems;

    public CalcViewAdapter(Context context, ArrayList<Choice> calcItems) {
        this.context = context;
        this.calcItems = calcItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calcname, parent, false);
        return new CalcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CalcViewHolder.
        CalcViewHolder calcViewHolder =(CalcViewHolder) holder;
        Choice item = this.calcItems.get(position);
        calcViewHolder.calcName.setText(item.text);
        // The listener is replaced on each bind, so a recycled row never opens the Choice it
        // showed earlier.
        calcViewHolder.rippleLayout.setOnClickListener(new CalcViewClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return this.calcItems.size();
    }

    public class CalcViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public MaterialTextView calcName;
        public CalcViewHolder(@NonNull View itemView) {
            super(itemView);
            rippleLayout = itemView.findViewById(R.id.container);
            calcName = itemView.findViewById(R.id.txt_calcname);
        }
    }
}
