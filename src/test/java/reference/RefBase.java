package reference;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.DetailsPagerAdapter;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.ui.NotificationHelper;

import com.google.firebase.firestore.FirebaseFirestore;
import com.skydoves.powermenu.PowerMenu;

import host.AppTestBase;
import host.Phone;

import org.junit.After;
import org.junit.Before;

/**
 * Drug reference tests: a set-up phone with a signed-in user, the backend stand-in, and a few
 * brands of two companies: Panadol (1, Alpha; tablets at 5.0 and 4.0 a unit) and Calpol (2, Beta; syrup,
 * tablets at 4.5) of drug 12, Panadol Extra (3, Alpha) of drugs 12 and 7. AsyncTasks run in place, their
 * results on idle().
 */
public abstract class RefBase extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        serveSignedIn(null, EMAIL);
        DrugUtils.sortOrderLabel = "Low to high price";
        NotificationHelper.instance = null;
        PharmaDatabase.getInstance(context);
        sql(PharmaDatabase.database,
                "INSERT INTO pak_companies VALUES(1, 'Alpha Labs'), (2, 'Beta Pharma')",
                "INSERT INTO pharma_folders VALUES('12', 'Paracetamol', 1, '{\"body\":[{\"_id\":\"1\",\"body_html\":\"<p>Uses</p>\"},{\"_id\":\"2\",\"body_html\":\"<p>Dose</p>\"}]}'), ('7', 'Caffeine', 1, NULL)",
                "INSERT INTO pak_brands VALUES(1, 'Panadol', 1, '12', '12', 'Paracetamol', 1, 100), (2, 'Calpol', 2, '12', '12', 'Paracetamol', 1, 100),"
                        + " (3, 'Panadol Extra', 1, '12 7', '12 7', 'Paracetamol + Caffeine', 2, 101)",
                "INSERT INTO pak_Items VALUES(1, 1, NULL, 'Tablet', NULL, '10s', '500mg', 500, 'mg', 10, NULL, 50, '2024-01-01 00:00:00'),"
                        + " (2, 1, NULL, 'Tablet', NULL, '30s', '500 MG', 500, 'mg', 30, NULL, 120, '2024-01-01 00:00:00'),"
                        + " (3, 2, NULL, 'Syrup', NULL, '60ml', '120mg/5ml', 120, 'mg', 1, NULL, 90, '2024-01-01 00:00:00'),"
                        + " (4, 3, NULL, 'Tablet', NULL, '20s', '500mg', 500, 'mg', 20, NULL, 100, '2024-01-01 00:00:00'),"
                        + " (5, 2, NULL, 'Tablet', NULL, '10s', '500mg', 500, 'mg', 10, NULL, 45, '2024-01-01 00:00:00')",
                "INSERT INTO pak_prescription VALUES(1, 100, 3, 'For <li>fever</li>'), (2, 101, 3, 'headache ')",
                "INSERT INTO DosageForms VALUES(1, 'Tablet'), (2, 'Syrup')");
    }

    @After
    public void dropTheAd() {
        FirebaseFirestore.getInstance().collection("AdImages").document("a").delete();
    }

    /** The screen of this drawer entry (fragment tag) in a started MainActivity. */
    protected static Fragment drawer(int entry, String tag) {
        return drawer(entry).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page at this index of a brand's or drug's details, shown. */
    protected static <T> T page(ViewPager pager, int index) {
        pager.setCurrentItem(index, false);
        idle();
        return (T) ((DetailsPagerAdapter) pager.getAdapter()).fragments.get(index);
    }

    /** Picks the item at this position of a shown PowerMenu. */
    protected static void choose(PowerMenu menu, int position) {
        menu.getListView().performItemClick(null, position, 0);
        idle();
    }
}
