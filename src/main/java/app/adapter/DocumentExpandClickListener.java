/*
 * A click opens or closes the expandable section of one DocumentAdapter row; the adapter argument
 * is accepted but never kept.
 */
package app.adapter;

import android.view.View;

public class DocumentExpandClickListener implements View.OnClickListener
{
    public final DocumentAdapter.DocumentHolder holder;

    public DocumentExpandClickListener(DocumentAdapter adapter, DocumentAdapter.DocumentHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        holder.expandableLayout.toggle();
    }
}
