/*
 * Checks the drug interaction screen and query. Picking two generics adds two chips, and checking
 * them lists their interaction with the severity, onset and monograph from int_warn_mono. A direct
 * query shows that a pair without a warning row does not stop later pairs from being listed.
 * pick() runs the suggestion filter synchronously and taps the first suggestion.
 */
package clinical;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.adapter.GenericSearchAdapter;
import app.core.db.DrugInteractionDatabase;

import com.lannofen.pharmabook.DruginteractionActivity;
import com.lannofen.pharmabook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractionsTest extends ClinicBase {

    @Test
    public void pickedGenericsShowTheirInteractionWithSeverity() {
        // Interaction 10 between drugs 1 and 2 has a warning row, which supplies the severity,
        // onset and monograph text asserted below.
        sql(DrugInteractionDatabase.getInstance(context).database,
                "INSERT INTO drugs VALUES(1, 'Warfarin', 'warfarin', NULL), (2, 'Aspirin', 'aspirin', NULL)",
                "INSERT INTO interactions VALUES(1, 2, 'Warfarin:Aspirin', 10)",
                "INSERT INTO int_warn_mono VALUES(10, 2, 1, 1, 'Bleeding risk')");
        DruginteractionActivity screen = open(home().drugInteractionContainer, DruginteractionActivity.class);
        // Each pick adds one chip, so the two searches leave two chips.
        pick(screen, "warf");
        pick(screen, "aspi");
        assertEquals(2, screen.chipGroup.getChildCount());

        screen.checkButton.performClick();
        // The check runs as an AsyncTask whose result arrives only on idle().
        idle();
        View row = row(screen.interactionList, 0);
        assertEquals("Warfarin:Aspirin", text(row, R.id.txt_drugs));
        assertEquals("Severity: Major", text(row, R.id.txt_severity));
        assertEquals("Onset: Rapid", text(row, R.id.txt_onset));
        assertEquals("Bleeding risk", text(row, R.id.txt_monograph));
    }

    @Test
    public void aPairWithoutWarningKeepsTheLaterPairs() {
        DrugInteractionDatabase interactions = DrugInteractionDatabase.getInstance(context);
        // Pair A:B (20) has no int_warn_mono row, while pair B:C (21) has one. The first result
        // being B:C shows that the missing warning skips A:B without ending the list.
        sql(interactions.database,
                "INSERT INTO selected_drugs VALUES(1, 'A'), (2, 'B'), (3, 'C')",
                "INSERT INTO interactions VALUES(1, 2, 'A:B', 20), (2, 3, 'B:C', 21)",
                "INSERT INTO int_warn_mono VALUES(21, 3, 1, 2, 'Monitor')");
        assertEquals("B:C", interactions.getInteractions().get(0).name);
    }

    /** Types into the generic search box and taps the first suggestion. */
    static void pick(DruginteractionActivity screen, String typed) {
        GenericSearchAdapter.GenericSearchFilter filter = screen.suggestionAdapter.filter;
        // Calls performFiltering and publishResults directly, so the suggestions are filled at
        // once instead of on the filter's background thread.
        filter.publishResults(typed, filter.performFiltering(typed));
        // Taps the first suggestion in the autocomplete field, which selects the generic.
        pick(screen.drugAutoComplete, 0);
    }
}
