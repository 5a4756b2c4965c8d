/*
 * Binds lactation caution entries to rows that show an icon, drug name, caution name, category and
 * details. Each bind reads the shared database three times: the caution by the entry's code, the
 * category by the entry's count through a raw query, and the drug by the entry's title. Each
 * optional text view is shown only when its value is present and hidden otherwise, so recycled
 * rows never keep text from another entry.
 */
package app.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

import app.core.db.PharmaDatabase;
import app.core.model.LactationCategory;
import app.core.model.Payload;
import app.core.model.LactationCaution;
import app.core.model.Caution;

public class LactationCautionAdapter extends RecyclerView.Adapter<LactationCautionAdapter.LactationCautionViewHolder>
{
    public Context context;
    public ArrayList<LactationCaution> items;

    public LactationCautionAdapter(Context context, ArrayList<LactationCaution> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(@NonNull LactationCautionViewHolder holder, int position)
    {
        LactationCaution item = items.get(position);

        // Looked up on every bind. A null result selects the default icon and hides the caution
        // text.
        Caution tag = PharmaDatabase.getInstance(context)
                .getCaution(item.code);

        LactationCategory category = null;

        // The return value is discarded. The call comes before the static database field is used
        // below.
        PharmaDatabase.getInstance(context);
        // The entry's count field is the category id being looked up.
        String query = "SELECT * FROM lactationcategories WHERE _id = " + item.count;

        Cursor cursor =  null;
        try
        {
            cursor = PharmaDatabase.database.rawQuery(query, null);

            // Only the first matching row is read. When nothing matches, category stays null and
            // the category view is hidden.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                category = new LactationCategory();

                // the id column is read but not kept
                cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                category.text = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
        } catch (Exception ex)
        {
            // A failed query is only logged, so the row is treated as having no category. The
            // finally block closes the cursor on every path.
            Log.e("pharmabook", ex.toString());
        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        if (tag != null)
        {
            Uri imageUri = Uri.parse(new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .append("://")
                    .append(context.getPackageName())
                    .append("/drawable/")
                    .append(tag.color).toString());
            holder.icon.setImageURI(imageUri);
        } else
        {
            Uri imageUri = Uri.parse(new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .append("://")
                    .append(context.getPackageName())
                    .append("/drawable/")
                    .append("caution").toString());
            holder.icon.setImageURI(imageUri);
        }

        // The drug is found by the entry's title field, and its name fills the first text view.
        Payload payload = PharmaDatabase.getInstance(context)
                .getDrugById(item.title);

        holder.drugName.setText(payload.name);
        // Caution text appears only for a caution with a non-empty name.
        if(tag != null && tag.name != null && tag.name.length() > 0)
        {
            holder.cautionText.setVisibility(View.VISIBLE);
            holder.cautionText.setText(tag.name);
        }
        else
        {
            holder.cautionText.setVisibility(View.GONE);
        }
        if(category != null)
        {
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(category.text);
        }
        else
        {
            holder.category.setVisibility(View.GONE);
        }
        // Details come from the entry's label and are hidden when the label is null or empty.
        if(item.label != null && item.label.length() > 0)
        {
            holder.detailsText.setVisibility(View.VISIBLE);
            holder.detailsText.setText(item.label);
        }
        else
        {
            holder.detailsText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public LactationCautionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_plactcaution, viewGroup, false);
        return new LactationCautionViewHolder(view);
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache the row's views.
     */
    public static class LactationCautionViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView drugName, category, cautionText, detailsText;

        public LactationCautionViewHolder(@NonNull View itemView)
        {
            super(itemView);

            icon = itemView.findViewById(R.id.img_lactcaution);
            drugName = itemView.findViewById(R.id.txt_drugname);
            cautionText = itemView.findViewById(R.id.txt_lactcaution);
            category = itemView.findViewById(R.id.txt_lactcategory);
            detailsText = itemView.findViewById(R.id.txt_lactdetails);
        }
    }
}
