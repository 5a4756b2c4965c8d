/*
 * Opens CalcCategorizedActivity for one Attribute, passing its count as the "id" extra and its
 * label as "name". The adapter's context both builds the Intent and starts the activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.CalcCategorizedActivity;

import app.core.model.Attribute;

public class CalcCategorizedClickListener implements View.OnClickListener{
    public final CalcCategorizedAdapter adapter;
    public final Attribute category;

    public CalcCategorizedClickListener(CalcCategorizedAdapter adapter, Attribute category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, CalcCategorizedActivity.class);
        intent.putExtra("id", category.count);
        intent.putExtra("name", category.label);
        this.adapter.context.startActivity(intent);
    }
}
