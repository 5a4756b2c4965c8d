/*
 * Lists patients (User) by name in item_patientquickselection rows. A tap on a row goes to an
 * OpenAddMedicationClickListener, which casts this adapter's listener to
 * PatientSelectListenerImpl. The listener passed in must therefore be of that type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.User;

public class PatientQuickSelectionAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<User> patients;
    /**
     * Typed to an empty interface. OpenAddMedicationClickListener casts it to
     * PatientSelectListenerImpl, so any other implementation throws ClassCastException on a tap.
     */
    public PatientSelectionListener listener;

    public PatientQuickSelectionAdapter(Context context, ArrayList<User> patients, PatientSelectionListener listener) {
        this.context = context;
        this.patients = patients;
        this.listener = listener;
    }

    public static class PatientViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public TextView nameView;

        public PatientViewHolder(View itemView) {
            super(itemView);
            rippleLayout = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.txt_patientname);
        }
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatientViewHolder viewHolder = (PatientViewHolder) holder;
        User user = patients.get(position);
        viewHolder.nameView.setText(user.name);
        // A new listener on every bind keeps a recycled row tied to the patient it now shows.
        viewHolder.rippleLayout.setOnClickListener(new OpenAddMedicationClickListener(this, user));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_patientquickselection, parent, false);
        // attachToRoot is false, so RecyclerView attaches the row itself.
        return new PatientViewHolder(root);
    }

    /**
     * Declares no methods and serves only as the listener's type.
     */
    public interface PatientSelectionListener {
    }
}
