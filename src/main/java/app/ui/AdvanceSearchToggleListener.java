/*
 * Switch handler on MainFragment that swaps between the simple and the advanced search cards. When
 * checked, only advancedSearchCard shows; when unchecked, only searchCard shows.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.util.EventHelper;

public class AdvanceSearchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainFragment owner;
    public AdvanceSearchToggleListener(MainFragment f){
        owner = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each branch sets both cards, so exactly one card is visible after any toggle. GONE also
        // frees the hidden card's layout space, which INVISIBLE would keep.
        if(isChecked){
            owner.searchCard.setVisibility(View.GONE);
            owner.advancedSearchCard.setVisibility(View.VISIBLE);
            // The EventHelper calls run only when advanced search is switched on, never when it is
            // switched off.
            EventHelper.logFacebookEvent(owner.context, "AdvanceSearchEnabled");
            EventHelper.logFirebaseEvent(owner.context, null, "AdvanceSearchEnabled");
        } else {
            owner.searchCard.setVisibility(View.VISIBLE);
            owner.advancedSearchCard.setVisibility(View.GONE);
        }
    }
}
