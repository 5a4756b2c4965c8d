/*
 * Toggles the expandable section of the one interaction row whose holder it was built with; the
 * adapter argument is not stored.
 */
package app.adapter;

import android.view.View;

public class CollapseClickListener implements View.OnClickListener {

    public final InteractionAdapter.InteractionViewHolder holder;

    public CollapseClickListener(InteractionAdapter adapter, InteractionAdapter.InteractionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.expandableLayout.toggle();
    }
}
