/*
 * Starts CalcViewActivity for one Choice, sending its position as "id" and its text as "title".
 * The adapter's context is used both to build the Intent and to start the activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.CalcViewActivity;

import app.core.model.Choice;

public class CalcViewClickListener implements View.OnClickListener{
    public final CalcViewAdapter adapter;
    public final Choice item;

    public CalcViewClickListener(CalcViewAdapter adapter, Choice item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, CalcViewActivity.class);
        intent.putExtra("id", this.item.position);
        intent.putExtra("title", item.text);
        this.adapter.context.startActivity(intent);
    }
}
