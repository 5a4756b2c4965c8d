/*
 * A click hands this row's LabValue to the adapter's listener through onItemAction, which decides
 * what follows.
 */
package app.adapter;

import android.view.View;

import app.core.model.LabValue;

public class BookmarkAddListener implements View.OnClickListener
{
    public final DocumentAdapter adapter;

    public final LabValue item;

    public BookmarkAddListener(DocumentAdapter adapter, LabValue item)
    {
        this.adapter = adapter;

        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        // The listener is read at click time, not when the row is bound.
        this.adapter.listener.onItemAction(item);
    }
}
