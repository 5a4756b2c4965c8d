/*
 * Binds User records into expandable patient rows: a title, an optional phone line, a date line
 * and notes, plus edit, view and delete actions. Each bind creates new listeners holding that
 * row's User. DeletePatientClickListener also gets the bind position, so it can remove the row
 * from items and notify the RecyclerView. Tapping the ripple container goes to
 * PatientExpandClickListener, which is given the holder itself. The list must be non-null, since
 * getItemCount reads its size directly.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.User;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binds patient rows. Each row carries edit, view and delete buttons and a ripple container
 * handled by PatientExpandClickListener.
 */
public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.PatientViewHolder>
{
    public Context context;
    public ArrayList<User> items = null;

    public PatientAdapter(Context context, ArrayList<User> items)
    {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(@NonNull final PatientViewHolder holder, final int position) {
        // An exception from any field is only logged; a null lastName hides the phone line. The
        // row is left partly bound, and those still set keep the previous patient's listeners.
        try
        {
            // Items
            final User item = items.get(position);
            holder.titleView.setText(item.name);

            // Initialize
            holder.editIcon.setOnClickListener(new AddPatientClickListener(this,item));

            // Phone
            if(item.lastName != null && item.lastName.length() > 1)
            {
                holder.phoneView.setText(" (" + item.lastName + ")");
                holder.phoneView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.phoneView.setVisibility(View.GONE);
            }


            // Date
            holder.dateView.setText(item.avatar);

            // Notes
            String notesText = item.dateOfBirth;
            // A null or empty dateOfBirth is replaced by the "Notes empty" placeholder before it
            // is shown.
            if(notesText == null || notesText.length() == 0)
            {
                notesText = "Notes empty";
            }
            holder.notesView.setText(notesText);

            // Set click listeners
            holder.rippleLayout.setOnClickListener(new PatientExpandClickListener(this, holder));
            holder.editButton.setOnClickListener(new PrescriptionEditClickListener(this,item));
            holder.viewButton.setOnClickListener(new PrescriptionViewClickListener(this,item));
            // position is the one current at bind time. After a deletion, notifyItemRangeChanged
            // rebinds the later rows, so their delete listeners get updated positions.
            holder.deleteButton.setOnClickListener(new DeletePatientClickListener(this,item,position));
        }
        catch (Exception ex)
        {
            Log.e("pharmabook", ex.toString());
        }
    }
    @NonNull
    @Override
    public PatientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_patient, parent, false);
        return new PatientViewHolder(view);
    }

    public static class PatientViewHolder extends RecyclerView.ViewHolder
    {
        public MaterialRippleLayout rippleLayout;
        public ExpandableLayout expandableLayout;
        public TextView titleView;
        public ImageView editIcon;
        public TextView phoneView;
        public TextView dateView;
        public TextView notesView;
        public Button editButton;
        public Button viewButton;
        public Button deleteButton;
        public PatientViewHolder(@NonNull View itemView) {
            super(itemView);
            //Get UI elements
            rippleLayout = itemView.findViewById(R.id.container);
            // expandableLayout is not set in onBindViewHolder; the holder that carries it is
            // passed to PatientExpandClickListener.
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            titleView = itemView.findViewById(R.id.txt_title);
            editIcon = itemView.findViewById(R.id.img_edit);
            phoneView = itemView.findViewById(R.id.txt_phone);
            dateView = itemView.findViewById(R.id.txt_date);
            notesView = itemView.findViewById(R.id.txt_notes);
            editButton = itemView.findViewById(R.id.btn_edit);
            viewButton = itemView.findViewById(R.id.btn_view);
            deleteButton = itemView.findViewById(R.id.btn_delete);

        }
    }
}
