package reference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TabPagerAdapter;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.ui.MainFragment;
import app.ui.NotificationHelper;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.ui.home.HomeFragment;
import com.skydoves.powermenu.PowerMenu;

import host.Phone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

/**
 * Drug reference tests (issue 9): a set-up phone with a signed-in user, the backend stand-in, and a few
 * brands of two companies: Panadol (1, Alpha; tablets at 5.0 and 4.0 a unit) and Calpol (2, Beta; syrup,
 * tablets at 4.5) of drug 12, Panadol Extra (3, Alpha) of drugs 12 and 7. AsyncTasks run in place, their
 * results on idle().
 */
public abstract class RefBase {

    protected Context context;

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        Phone.serve(null);
        Phone.signIn(context, "doctor@example.test");
        new AppSettings(context).prefs.edit().putBoolean("appintro", true).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DrugUtils.sortOrderLabel = "Low to high price";
        NotificationHelper.instance = null;
        PharmaDatabase.getInstance(context);
        for (String row : new String[] {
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
                "INSERT INTO DosageForms VALUES(1, 'Tablet'), (2, 'Syrup')"}) {
            PharmaDatabase.database.execSQL(row);
        }
    }

    @After
    public void tearDown() {
        PharmaServer.stop();
        FirebaseFirestore.getInstance().collection("AdImages").document("a").delete();
    }

    /** A started MainActivity (Home shown). */
    protected static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The Home tab (MainFragment, index 0), Prices (1) or Trends (2) of the activity's Home. */
    protected static <T> T tab(MainActivity main, int index) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        home.viewPager.setCurrentItem(index);
        idle();
        return (T) ((TabPagerAdapter) home.viewPager.getAdapter()).fragments.get(index);
    }

    /** The screen of this drawer entry (fragment tag) in a started MainActivity. */
    protected static Fragment drawer(int entry, String tag) {
        MainActivity main = main();
        main.navigationView.getMenu().performIdentifierAction(entry, 0);
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static MainFragment home() {
        return tab(main(), 0);
    }

    /** Picks the item at this position of a drop-down (AutoCompleteTextView) list, as a tap on it. */
    protected static void pick(AdapterView.OnItemClickListener listener, ListAdapter adapter, int position) {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        listener.onItemClick(list, null, position, 0);
        idle();
    }

    /** Picks the item at this position of a shown PowerMenu. */
    protected static void choose(PowerMenu menu, int position) {
        menu.getListView().performItemClick(null, position, 0);
        idle();
    }

    /** Taps the view and starts the activity it sent, which must be of the given type. */
    protected static <T extends Activity> T open(View view, Class<T> type) {
        tap(view);
        return started(type);
    }

    /** Builds the activity started last, which must be of the given type. */
    protected static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(intent, type);
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A tap on a view; a ripple row passes it to its child, as on the phone. */
    protected static void tap(View view) {
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row view at this position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
