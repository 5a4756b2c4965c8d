/*
 * Binds brand price items to RecyclerView rows, each showing dosage form, packing, strength and
 * price, with buttons to update the price and to prescribe. The constructor loads the user profile
 * and app details once. The listeners built on each bind read those values through this adapter,
 * and the price listener also toggles the holder's button and progress bar. Strength text that is
 * too long is replaced by a link handled by its own listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.db.AppDataHelper;
import app.core.db.PharmaDatabase;
import app.core.model.AppDetails;
import app.core.model.UserProfile;

public class BrandItemAdapter extends RecyclerView.Adapter<BrandItemAdapter.BrandItemViewHolder>
{
    /**
     * The price update listener replaces this builder on each use.
     */
    public MaterialAlertDialogBuilder dialogBuilder;
    public Context context;
    public ArrayList<BrandItemModel> brands;

    public UserProfile userProfile;

    public AppDetails appDetails;

    public BrandItemAdapter(Context context, ArrayList<BrandItemModel> brands)
    {
        this.context = context;
        this.brands = brands;

        PharmaDatabase.getInstance(context);

        // Profile and app details are read only here, so this adapter's listeners see later
        // changes only when a new adapter is created.
        userProfile = AppDataHelper.getInstance(this.context).getUser();

        appDetails = AppDataHelper.getInstance(this.context).getAppDetails();
    }

    @Override
    public int getItemCount()
    {
        return brands.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BrandItemViewHolder holder, int position)
    {
        final BrandItemModel model = brands.get(position);

        // Items updated today fade over one second from the primary light colour to light grey.
        if (model.istodayupdated)
        {
            ColorDrawable[] color = {new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimaryLight)), new ColorDrawable(ContextCompat.getColor(context, R.color.colorGreyLight))};
            TransitionDrawable trans = new TransitionDrawable(color);
            holder.container.setBackground(trans);
            trans.startTransition(1000);
        }

        // Builds the form label: extension "XR", form "Tablet" and form extension "10s" give "XR:
        // Tablet(10s)". Either extension is left out when it is null.
        String dosageform = "";
        if (model.brandextension != null)
            dosageform = model.brandextension + ": ";

        dosageform = dosageform + model.dosageform;

        if (model.dosageformextension != null)
            dosageform = dosageform + "(" + model.dosageformextension + ")";

        holder.formText.setText(dosageform);

        String packing = model.packing;
        // Registration is appended only when it is non-null and non-empty. For example, packing
        // "10x10" with registration "123" shows "10x10(123)".
        if (model.registration != null)
        {
            if (model.registration.length() > 0)
                packing = packing + "(" + model.registration + ")";
        }

        holder.packingText.setText(packing);
        holder.priceText.setText("RS. " + model.price);

        // Strength longer than 10 characters is replaced by a blue link. Rows are recycled, so the
        // else branch restores the packing text's colours and removes any link left by a previous
        // item.
        if (model.strength != null && model.strength.length() > 10)
        {
            holder.strengthText.setText("view strength >>");
            holder.strengthText.setTextColor(Color.BLUE);
            holder.strengthText.setOnClickListener(new StrengthInfoClickListener(this, model));
        } else {
            holder.strengthText.setText(model.strength);
            holder.strengthText.setTextColor(holder.packingText.getTextColors());
            holder.strengthText.setOnClickListener(null);
            holder.strengthText.setClickable(false);
        }

        // Fresh listeners are made on each bind, so each one captures the model and holder of this
        // position.
        holder.updateButton.setOnClickListener(new UpdatePriceClickListener(this, holder, model));

        holder.prescribeButton.setOnClickListener(new PatientSelectClickListener(this, model));


    }

    @NonNull
    @Override
    public BrandItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_branditems, viewGroup, false);
        return new BrandItemViewHolder(view);
    }


    /**
     * Non-static, so each holder is tied to an adapter instance. The update listener switches its
     * button and progress bar while a request is running.
     */
    public class BrandItemViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout container;
        public TextView formText, packingText, strengthText, priceText;
        public MaterialButton updateButton, prescribeButton;
        public ProgressBar progressBar;

        public BrandItemViewHolder(@NonNull View itemView)
        {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            formText = itemView.findViewById(R.id.txt_form);
            packingText = itemView.findViewById(R.id.txt_packing);
            strengthText = itemView.findViewById(R.id.txt_strength);
            priceText = itemView.findViewById(R.id.txt_price);

            updateButton = itemView.findViewById(R.id.btn_updateprice);
            prescribeButton = itemView.findViewById(R.id.btn_prescribe);

            progressBar = itemView.findViewById(R.id.progressbar);
        }
    }
}
