/*
 * Binds PregnancyCaution entries to rows showing a drug name, a pregnancy category name, a label
 * and an icon. Everything except the label is looked up in PharmaDatabase inside onBindViewHolder,
 * so each bind runs a raw category query plus a drug lookup and a caution lookup. The icon is
 * picked from the category's icon column, then the caution's color, then a default drawable named
 * caution.
 */
package app.adapter;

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

import app.core.db.PharmaDatabase;
import app.core.model.PregnancyCategory;
import app.core.model.Payload;
import app.core.model.PregnancyCaution;
import app.core.model.Caution;
import net.sqlcipher.Cursor;

/**
 * Lists one row per PregnancyCaution entry. Each row joins its pregnancy category row, drug and caution
 * record, all looked up while the row is bound.
 */
public class PregnancyCautionAdapter extends RecyclerView.Adapter {
    public ArrayList<PregnancyCaution> cautions;
    public Context context;

    public PregnancyCautionAdapter(Context context, ArrayList<PregnancyCaution> cautions) {
        this.context = context;
        this.cautions = cautions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pregcaution, parent, false);
        return new CautionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CautionHolder cautionHolder = (CautionHolder) holder;
        PregnancyCaution caution = this.cautions.get(position);

        //get the pregnancy category straight from the shared db
        PharmaDatabase.getInstance(context);
        // The code is concatenated straight into the SQL text, so it must be a numeric id for the
        // WHERE clause to parse.
        String query = "SELECT * FROM pregnancycategories WHERE _id = " + caution.code;
        Cursor cursor = null;
        // This blank category is what binds when no row matches or the read fails, leaving name
        // and description null.
        PregnancyCategory category = new PregnancyCategory();
        try {
            // This reads the static PharmaDatabase.database field, so the getInstance call just
            // above comes first.
            cursor = PharmaDatabase.database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                category = new PregnancyCategory();
                //these columns are read but not kept
                cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                cursor.getString(cursor.getColumnIndexOrThrow("category"));
                category.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                cursor.getString(cursor.getColumnIndexOrThrow("details"));
                // The icon column is stored in description and used below as a drawable resource
                // name.
                category.description = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
            }
        } catch (Exception e) {
            // Any query or column error is logged under the "pharmabook" tag. The row then binds
            // with whatever the category holds.
            Log.e("pharmabook", e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        //get drug and caution details
        Payload drug = PharmaDatabase.getInstance(context).getDrugById(caution.title);
        // The drug is found by the entry's title and the caution record by its count.
        Caution cautionDetails = PharmaDatabase.getInstance(context).getCaution(caution.count);

        Uri imgUri;
        if(category.description != null){
            imgUri = Uri.parse(new StringBuilder("android.resource://").append(context.getPackageName()).append("/drawable/").append(category.description).toString());
            cautionHolder.cautionIcon.setImageURI(imgUri);
        }
        else{
            if(cautionDetails != null) {
                imgUri = Uri.parse(new StringBuilder("android.resource://").append(context.getPackageName()).append("/drawable/").append(cautionDetails.color).toString());
                cautionHolder.cautionIcon.setImageURI(imgUri);
            }
            else{
                imgUri = Uri.parse(new StringBuilder("android.resource://").append(context.getPackageName()).append("/drawable/caution").toString());
                cautionHolder.cautionIcon.setImageURI(imgUri);
            }

        }

        // The drug is used without a null check, so getDrugById must return a Payload for
        // caution.title.
        cautionHolder.drugName.setText(drug.name);
        cautionHolder.categoryName.setText(category.name);
        // The details line shows the entry's own label, not the category's details column.
        cautionHolder.categoryDetails.setText(caution.label);

    }

    @Override
    public int getItemCount() {
        return this.cautions.size();
    }

    /**
     * Finds the three text views and the icon once per inflated row.
     */
    public class CautionHolder extends RecyclerView.ViewHolder {
        public TextView drugName, categoryName,categoryDetails;
        public ImageView cautionIcon;
        public CautionHolder(@NonNull View itemView) {
            super(itemView);
            drugName = itemView.findViewById(R.id.txt_drugname);
            categoryName = itemView.findViewById(R.id.txt_categoryname);
            categoryDetails = itemView.findViewById(R.id.txt_categorydetails);
            cautionIcon = itemView.findViewById(R.id.img_caution);
        }
    }
}
