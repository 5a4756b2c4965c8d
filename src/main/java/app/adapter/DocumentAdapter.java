/*
 * Renders LabValue entries as expandable cards: a name, full name and value, a reference-value
 * line, and optional sections for critical values, decreased-in, increased-in, special guidance
 * and category. Each optional section is shown or hidden from a sentinel value in its field. Taps
 * on the card go to DocumentExpandClickListener, and the bookmark buttons go to
 * BookmarkAddListener or BookmarkDeleteListener depending on the bookmarked flag. Because holders
 * are recycled, every branch sets visibility or text both ways, so no section is carried over from
 * the previous document.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.LabValue;
import net.cachapa.expandablelayout.ExpandableLayout;

public class DocumentAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<LabValue> documents;
    public DocumentListener listener;

    /**
     * Callback type that takes the LabValue a row acts on; the constructor stores it in listener.
     */
    public interface DocumentListener{
        void onItemAction(LabValue document);
    }

    public DocumentAdapter(Context context, ArrayList<LabValue> documents, DocumentListener listener) {
        this.context = context;
        this.documents = documents;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lv_document, parent, false);
        return new DocumentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocumentHolder documentHolder = (DocumentHolder) holder;
        LabValue document = documents.get(position);
        documentHolder.documentName.setText(document.labName);
        documentHolder.documentFullName.setText(document.localizedLabFullName);
        documentHolder.imperialValue.setText(document.imperialValue);
        // A null description is replaced with an empty string, so a recycled card does not keep
        // the previous document's description.
        if(document.labDescription != null) {
            documentHolder.descriptionText.setText(document.labDescription);
        }
        else{
            documentHolder.descriptionText.setText("");
        }
        String refValueText = "";
        // imperialValue must be non-null here. When the two unit strings are equal, only one is
        // shown.
        if(document.imperialValue.equals(document.metricValue)){
            refValueText = new StringBuilder("Reference Values: ").append(document.imperialValue).toString();
        }
        else{
            // Example: imperial "10-20" and metric "1-2" give "Reference Values: 10-20[Sl units:
            // 1-2]", with no space before the bracket.
            refValueText = new StringBuilder("Reference Values: ").append(document.imperialValue).append("[Sl units: ").append(document.metricValue).append("]").toString();
        }
        documentHolder.referenceValues.setText(refValueText);
        //critical values
        if(!document.criticalValue.equals("0")){
            // A criticalValue of "0" means there is nothing to show, and the line is hidden in
            // that case.
            documentHolder.criticalValues.setText(new StringBuilder("Critical Values: ").append(document.criticalValue).toString());
            documentHolder.criticalValues.setVisibility(View.VISIBLE);
        }
        else{
            documentHolder.criticalValues.setVisibility(View.GONE);
        }
        //decreased in
        if(!document.lowDifferential.equals("N/A")){
            // "N/A" in lowDifferential hides the whole container. When hidden, the old text stays
            // in the view but cannot be seen.
            documentHolder.decreasedContainer.setVisibility(View.VISIBLE);
            documentHolder.decreasedText.setText(document.lowDifferential);
        }
        else{
            documentHolder.decreasedContainer.setVisibility(View.GONE);
        }
        //increased in
        if(!document.highDifferential.equals("N/A")){
            // Same rule as the decreased section: "N/A" in highDifferential hides its container.
            documentHolder.increasedContainer.setVisibility(View.VISIBLE);
            documentHolder.increasedText.setText(document.highDifferential);
        }
        else{
            documentHolder.increasedContainer.setVisibility(View.GONE);
        }
        //special guide
        if(!document.specialInstructions.equals("0")){
            // Here "0" in specialInstructions, rather than "N/A", marks no guidance.
            documentHolder.specialContainer.setVisibility(View.VISIBLE);
            documentHolder.specialGuide.setText(document.specialInstructions);
        }
        else{
            documentHolder.specialContainer.setVisibility(View.GONE);
        }
        // Tapping the card passes the adapter and this holder to DocumentExpandClickListener.
        documentHolder.rippleLayout.setOnClickListener(new DocumentExpandClickListener(this, documentHolder));

        // The bookmarked flag decides which of the two buttons is visible. Only the visible button
        // gets a fresh listener on this bind.
        if(document.bookmarked) {
            documentHolder.bookmarkDeleteButton.setVisibility(View.VISIBLE);
            // The delete listener also receives the position as it was at bind time, alongside the
            // document.
            documentHolder.bookmarkDeleteButton.setOnClickListener(new BookmarkDeleteListener(this, document, position));
            documentHolder.bookmarkButton.setVisibility(View.GONE);
        }
        else{
            documentHolder.bookmarkDeleteButton.setVisibility(View.GONE);
            documentHolder.bookmarkButton.setVisibility(View.VISIBLE);
            // The add listener gets the adapter and the document but no position.
            documentHolder.bookmarkButton.setOnClickListener(new BookmarkAddListener(this, document));
        }

        // The category line appears only when the document has a category, and it shows that
        // category's name.
        if(document.category != null){
            documentHolder.categoryName.setVisibility(View.VISIBLE);
            documentHolder.categoryName.setText(document.category.name);
        }
        else{
            documentHolder.categoryName.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Being static, the holder keeps no hidden adapter reference, so the click listener is given
     * the adapter and the holder separately. All views are found once per inflated card.
     */
    public static class DocumentHolder extends RecyclerView.ViewHolder{
        public TextView documentName, documentFullName, imperialValue, categoryName;
        public MaterialTextView referenceValues, criticalValues, decreasedText, increasedText, specialGuide, descriptionText;
        public LinearLayout increasedContainer, decreasedContainer, specialContainer;
        public ExpandableLayout expandableLayout;
        public MaterialRippleLayout rippleLayout;
        public MaterialButton bookmarkButton, bookmarkDeleteButton;

        public DocumentHolder(@NonNull View itemView) {
            super(itemView);
            rippleLayout = itemView.findViewById(R.id.container);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            documentName =itemView.findViewById(R.id.txt_lv_documentname);
            documentFullName = itemView.findViewById(R.id.txt_lv_documentfullname);
            imperialValue = itemView.findViewById(R.id.txt_lv_imperialvalue);
            categoryName = itemView.findViewById(R.id.txt_lv_category);
            descriptionText = itemView.findViewById(R.id.txt_lv_description);
            referenceValues = itemView.findViewById(R.id.txt_lv_refrencevalues);
            criticalValues = itemView.findViewById(R.id.txt_lv_criticalvalues);
            decreasedContainer = itemView.findViewById(R.id.container_decreasedin);
            increasedContainer = itemView.findViewById(R.id.container_increasedin);
            decreasedText = itemView.findViewById(R.id.txt_lv_decreasedin);
            increasedText = itemView.findViewById(R.id.txt_lv_increasedin);
            specialContainer = itemView.findViewById(R.id.container_special);
            specialGuide = itemView.findViewById(R.id.txt_lv_specialguide);
            bookmarkButton = itemView.findViewById(R.id.btn_lvdocument_bookmark);
            bookmarkDeleteButton = itemView.findViewById(R.id.btn_lvdocument_bookmark_delete);
        }
    }
}
