/*
 * Shows a user's uploaded documents as read-only rows. Each row holds the name, an "Uploaded on:"
 * line built from the unit field, and a verification label taken from quantity. Rows have no click
 * handling, and the list is read by reference at every count and bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.R;

import app.core.model.UserDocument;

import java.util.ArrayList;

public class DocumentsAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<UserDocument> documents;

    public DocumentsAdapter(Context context, ArrayList<UserDocument> documents) {
        this.context = context;
        this.documents = documents;
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
        UserDocument document = this.documents.get(position);

        viewHolder.nameText.setText(document.name);
        // unit follows the prefix as it stands; a null unit appears as the text null.
        String cr = "Uploaded on: " + document.unit;
        viewHolder.createdText.setText(cr);

        // Only quantity 0 reads as unverified; any other value, negative included, shows Verified.
        String string = (document.quantity == 0) ? "Not verified" : "Verified";
        viewHolder.verifiedText.setText(string);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_document, parent, false);
        return new DocumentViewHolder(v);
    }

    //VIEWHOLDER
    public class DocumentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, createdText, verifiedText;

        public DocumentViewHolder(View itemView) {
            super(itemView);

            // Looked up once per inflated row and reused on every later bind.
            this.nameText = (TextView) itemView.findViewById(R.id.txt_documentname);
            this.createdText = (TextView) itemView.findViewById(R.id.txt_created);
            this.verifiedText = (TextView) itemView.findViewById(R.id.txt_verified);
        }
    }
}
