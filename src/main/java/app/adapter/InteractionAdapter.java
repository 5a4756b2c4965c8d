/*
 * Shows Interaction entries in item_interaction rows. Each row has the interaction's name, a
 * severity label with a tinted icon, an onset label taken from range.max and the text of
 * range.label. A tap on the container installs nothing more than a CollapseClickListener built
 * from this adapter and the row's holder. Severity codes 1 to 4 and onset codes 0 to 2 are mapped
 * to words. Other values leave the label with only its prefix.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import app.core.model.Interaction;

public class InteractionAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Interaction> interactions;

    public InteractionAdapter(Context context, ArrayList<Interaction> interactions) {
        this.context = context;
        this.interactions = interactions;
    }

    /**
     * The fields are public because the holder itself is handed to CollapseClickListener.
     */
    public static class InteractionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public MaterialTextView drugsView;
        public TextView severityView;
        public TextView onsetView;
        public ImageView severityIcon;
        public ExpandableLayout expandableLayout;
        public MaterialTextView monographView;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            drugsView = itemView.findViewById(R.id.txt_drugs);
            severityView = itemView.findViewById(R.id.txt_severity);
            onsetView = itemView.findViewById(R.id.txt_onset);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            monographView = itemView.findViewById(R.id.txt_monograph);
            severityIcon = itemView.findViewById(R.id.img_severity);

        }
    }

    @Override
    public int getItemCount() {
        return interactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InteractionViewHolder vh = (InteractionViewHolder) holder;
        Interaction interaction = interactions.get(position);
        String drugs = interaction.name;
        vh.drugsView.setText(drugs);
        int severity = interaction.priority;
        vh.severityView.setText(String.valueOf(severity));
        // interaction.range must be non-null. Both the monograph text and the onset below read it.
        vh.monographView.setText(interaction.range.label);
        // This is rebuilt on every bind, so the listener always holds the holder's current row.
        vh.container.setOnClickListener(new CollapseClickListener(this, vh));
        // Example: severity 2 gives "Severity: Major", and 7 gives "Severity: ".
        vh.severityView.setText(new StringBuilder("Severity: ")
                .append(severity == 1 ? "Contraindicated" : severity == 2 ? "Major" : severity == 3 ? "Moderate" : severity == 4 ? "Minor" : "").toString());
        // Example: range.max 1 gives "Onset: Rapid", and 0 gives "Onset: Not Specified".
        vh.onsetView.setText(new StringBuilder("Onset: ")
                .append(interaction.range.max == 1 ? "Rapid" : interaction.range.max == 2 ? "Delayed" : interaction.range.max == 0 ? "Not Specified" : "")
                .toString());
        // Severities 1 to 4 set an icon here. Any other value clears it.
        switch (severity) {
            case 4:
                vh.severityIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_new_releases_24));
                // SRC_IN keeps the icon's shape and replaces its color with the severity color.
                // Each case sets both the image and the filter, so a recycled row gets both anew.
                vh.severityIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorMinor), PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                vh.severityIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_error_24));
                vh.severityIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorModerate), PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                vh.severityIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cancel_24));
                vh.severityIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorMajor), PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                vh.severityIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_block_24));
                vh.severityIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorContraindicated), PorterDuff.Mode.SRC_IN);
                break;
            default:
                vh.severityIcon.setImageDrawable(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_interaction, parent, false);
        return new InteractionViewHolder(root);
    }
}
