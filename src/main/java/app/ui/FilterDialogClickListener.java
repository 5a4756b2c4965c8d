/*
 * Opens a filter dialog for the brand list held by BrandsFragment, but only once that list has
 * been loaded. The dialog has three pickers: sort order, dosage form and, when options exist,
 * strength. Each picker opens a PowerMenu that is rebuilt on every tap and given the host and the
 * tapped text view. Apply starts the host's BrandFilterTask, but only after a sort order and a
 * dosage form are chosen. Reset clears all three choices and restores the unfiltered list. The
 * dialog works mainly through the host's shared fields, so the views it creates replace the ones
 * stored from any earlier dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.skydoves.powermenu.PowerMenuItem;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;
import com.skydoves.powermenu.PowerMenu;

import java.util.ArrayList;

public class FilterDialogClickListener implements View.OnClickListener {
    public final BrandsFragment host;
    public FilterDialogClickListener(BrandsFragment host){
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        if (host.brands != null) {
            LayoutInflater inflater = LayoutInflater.from(host.context);
            View rowView = inflater.inflate(R.layout.dialog_brands_filter, null);
            // Stored on the host so the menu listener can write the chosen label back into this
            // view.
            host.sortText = rowView.findViewById(R.id.txt_ordertype);
            // Shows an earlier choice when the dialog is reopened. A null choice leaves the
            // layout's default text in place.
            if (host.sortOrder != null) {
                host.sortText.setText(host.sortOrder);
            }
            host.sortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialTextView anchor = host.sortText;
                    ArrayList<PowerMenuItem> items = new ArrayList<>();
                    // These are the only two sort choices; the filter task interprets the label
                    // that gets stored.
                    items.add(new PowerMenuItem("Low to high price"));
                    items.add(new PowerMenuItem("High to low price"));
                    PowerMenu.Builder menuBuilder = new PowerMenu.Builder(host.context);
                    menuBuilder.addItemList(items);
                    menuBuilder.setOnMenuItemClickListener(new SortOrderMenuListener(host, anchor));
                    // Kept on the host so the menu can be reached after selection, for example to
                    // dismiss it.
                    host.sortMenu = menuBuilder.build();
                    host.sortMenu.showAsDropDown(v);
                }
            });
            host.dosageFormText = rowView.findViewById(R.id.txt_dosageform);
            if (host.dosageForm != null) {
                host.dosageFormText.setText(host.dosageForm);
            }
            host.dosageFormText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialTextView anchor = host.dosageFormText;
                    ArrayList<PowerMenuItem> items = new ArrayList<>();
                    // Built from host.dosageFormOptions at tap time; that list must be non-null here or
                    // the loop throws.
                    for (String form : host.dosageFormOptions) {
                        items.add(new PowerMenuItem(form));
                    }
                    PowerMenu.Builder menuBuilder = new PowerMenu.Builder(host.context);
                    menuBuilder.addItemList(items);
                    menuBuilder.setOnMenuItemClickListener(new DosageFormMenuListener(host, anchor));
                    // A new menu is built on each tap, so changes to dosageFormOptions between
                    // taps appear the next time the menu opens.
                    host.dosageFormMenu = menuBuilder.build();
                    host.dosageFormMenu.showAsDropDown(host.dosageFormText);
                }
            });
            host.strengthText = rowView.findViewById(R.id.txt_strength);
            // The strength picker exists only when strengthOptions has been set; otherwise it is
            // hidden and strength stays unchanged.
            if (host.strengthOptions != null) {
                host.strengthText.setVisibility(View.VISIBLE);
                if (host.strength != null) {
                    host.strengthText.setText(host.strength);
                }
                host.strengthText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialTextView anchor = host.strengthText;
                        ArrayList<PowerMenuItem> items = new ArrayList<>();
                        for (String option : host.strengthOptions) {
                            items.add(new PowerMenuItem(option));
                        }
                        PowerMenu.Builder menuBuilder = new PowerMenu.Builder(host.context);
                        menuBuilder.addItemList(items);
                        menuBuilder.setOnMenuItemClickListener(new StrengthMenuListener(host, anchor));
                        host.strengthMenu = menuBuilder.build();
                        host.strengthMenu.showAsDropDown(host.strengthText);
                    }
                });
            } else {
                host.strengthText.setVisibility(View.GONE);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            builder.setView(rowView);
            builder.setTitle("Filter by price");
            builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                // Strength is not checked here, so Apply works with the strength left unset. Sort
                // order is checked before dosage form, so only one toast shows at a time.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(host.sortOrder == null){
                        Toast.makeText(host.context, "Select sort order type", Toast.LENGTH_LONG).show();
                    } else if(host.dosageForm == null){
                        Toast.makeText(host.context, "Select dosage form", Toast.LENGTH_LONG).show();
                    } else {
                        // The task runs off the main thread and updates the host's list when it
                        // finishes. A new task is started on every valid Apply.
                        host.new BrandFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton("Reset", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the choices so that the next dialog opens with default labels. It
                    // also puts the full list back on the adapter with prices hidden.
                    if (host.brands != null) {
                        host.dosageForm = null;
                        host.strength = null;
                        host.sortOrder = null;
                        host.brandAdapter.brands = host.brands;
                        host.brandAdapter.showPrice = false;
                        host.brandAdapter.notifyDataSetChanged();
                        host.brandsList.setVisibility(View.VISIBLE);
                        host.statusText.setVisibility(View.GONE);
                        // For example, 120 loaded brands show "120 brands found".
                        host.totalText.setText(host.brands.size() + " brands found");
                    }
                }
            });
            // Back presses and outside taps are ignored, so the dialog closes only through one of
            // its three buttons.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Reached while brands is still null, for example before the host has finished
            // loading.
            Toast.makeText(host.context, "Brand List is empty", Toast.LENGTH_LONG).show();
        }
    }
}
