/*
 * Binds a list of Bookmark objects to rows inflated from item_bookmark. Each row shows the
 * bookmark's label, and its ripple container gets a BrandDrugClickListener built from this adapter
 * and that bookmark.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.Bookmark;

public class BookmarkAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The caller's list is kept by reference, not copied, so RecyclerView sees changes to it only
     * after the adapter is notified.
     */
    public ArrayList<Bookmark> bookmarks;

    public BookmarkAdapter(Context context, ArrayList<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    /**
     * Looks up the two row views once per inflated row, so each later bind reuses them without
     * searching the view tree.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView nameView;
        public MaterialRippleLayout rippleLayout;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            rippleLayout = itemView.findViewById(R.id.container);
        }
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        // The position must be in the range 0 to getItemCount() - 1. RecyclerView keeps to this
        // while the list and the notifications agree.
        Bookmark brandDrug = bookmarks.get(position);
        viewHolder.nameView.setText(brandDrug.label);
        // Holders are recycled, so a new listener is set on every bind. Otherwise a reused row
        // would open the bookmark it showed before.
        viewHolder.rippleLayout.setOnClickListener(new BrandDrugClickListener(this, brandDrug));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
        return new BookmarkViewHolder(root);
    }
}
