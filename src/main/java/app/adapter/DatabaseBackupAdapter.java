/*
 * Shows a list of DataFile entries in a RecyclerView and offers a backup button on each row whose
 * entry is active and whose database file is present in the app's database directory.
 * onCreateViewHolder inflates a row and caches its views in DatabaseBackupViewHolder.
 * onBindViewHolder fills those views from the entry at the bound position and attaches a
 * BackupDatabaseClickListener built from this adapter and that entry.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.R;

import app.core.model.DataFile;

import java.io.File;
import java.util.ArrayList;

public class DatabaseBackupAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * This is the caller's list itself, not a copy. getItemCount and onBindViewHolder read it on
     * every call, so the caller must notify the adapter after changing it.
     */
    public ArrayList<DataFile> backupItems;
    public BackupClickListener listener;

    public DatabaseBackupAdapter(Context context, ArrayList<DataFile> items, BackupClickListener backupListener) {
        this.context = context;
        this.backupItems = items;
        listener = backupListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_databasebackup, parent, false);
        return new DatabaseBackupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DatabaseBackupViewHolder viewHolder = (DatabaseBackupViewHolder) holder;
        DataFile item = backupItems.get(position);

        viewHolder.nameText.setText(item.email);
        viewHolder.detailsText.setText(item.token);

        // check if the database file exists or not
        File databaseFile = new File(context.getDatabasePath(item.name).toString());

        // The button shows only when both conditions hold. An active entry whose named file is
        // absent, or an inactive entry whose file exists, has the button set to GONE so it takes
        // no space in the row.
        if (item.active && databaseFile.exists()) {
            viewHolder.updateContainer.setVisibility(LinearLayout.VISIBLE);
            viewHolder.backupButton.setVisibility(Button.VISIBLE);
            viewHolder.backupButton.setOnClickListener(new BackupDatabaseClickListener(this, item));
        } else {
            viewHolder.backupButton.setVisibility(Button.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return backupItems.size();
    }

    public static class DatabaseBackupViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView detailsText;
        public Button backupButton;
        public LinearLayout updateContainer;

        public DatabaseBackupViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.txt_databasename);
            detailsText = (TextView) itemView.findViewById(R.id.txt_details);
            backupButton = (Button) itemView.findViewById(R.id.btn_backupdatabase);
            updateContainer = (LinearLayout) itemView.findViewById(R.id.container_update);

        }

    }

    /**
     * Declares no methods, so any object can be passed as the constructor's listener argument.
     */
    public interface BackupClickListener {
    }
}
