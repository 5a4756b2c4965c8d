package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TabPagerAdapter;
import app.core.db.AppSettings;
import app.core.model.UserProfile;
import app.ui.MainFragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.ui.home.HomeFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

/**
 * The base of the app's tests: AsyncTasks run at once (their results on idle()), the backend stand-in stopped
 * after each test, and the steps the tests take on the app's screens and data.
 */
public abstract class AppTestBase {

    protected static final String EMAIL = "doctor@example.test";
    protected Context context;

    @Before
    public void runAsyncTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        PharmaServer.stop();
    }

    /** The backend stand-in serving (its state in data, or in memory when null) and this user signed in, past the app's intro. */
    protected UserProfile serveSignedIn(File data, String email) throws Exception {
        Phone.serve(data);
        UserProfile user = Phone.signIn(context, email);
        new AppSettings(context).prefs.edit().putBoolean("appintro", true).commit();
        return user;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view; a ripple row passes it to its child, as on the phone. */
    public static void tap(View view) {
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performClick();
        idle();
    }

    /** Picks the item at this position of an AutoCompleteTextView's drop-down list, as a tap on it. */
    public static void pick(AutoCompleteTextView view, int position) {
        ListView list = new ListView(view.getContext());
        list.setAdapter(view.getAdapter());
        view.getOnItemClickListener().onItemClick(list, null, position, 0);
        idle();
    }

    /** Answers the dialog shown last with its positive button (android.R.id.button1 in both kinds of AlertDialog). */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    public static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** The intent of the next activity the app started (taken off the phone's list of them). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void assertStarted(Class<? extends Activity> type) {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    /** Builds the activity of this intent (or of its own when null) as the phone starts it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds the activity the app started next, which must be of the given type. */
    public static <T extends Activity> T started(Class<T> type) {
        idle();
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Taps the view and builds the activity it started, which must be of the given type. */
    public static <T extends Activity> T open(View view, Class<T> type) {
        tap(view);
        return started(type);
    }

    /** A started MainActivity (Home shown). */
    public static MainActivity main() {
        return start(MainActivity.class, null);
    }

    /** A started MainActivity after the drawer entry was chosen. */
    public static MainActivity drawer(int entry) {
        MainActivity main = main();
        main.navigationView.getMenu().performIdentifierAction(entry, 0);
        idle();
        return main;
    }

    /** The Home tab (MainFragment, index 0), Prices (1) or Trends (2) of the activity's Home, shown. */
    public static <T> T tab(MainActivity main, int index) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        home.viewPager.setCurrentItem(index);
        idle();
        return (T) ((TabPagerAdapter) home.viewPager.getAdapter()).fragments.get(index);
    }

    public static MainFragment home() {
        return tab(main(), 0);
    }

    /** The laid-out row view at this position. */
    public static View row(RecyclerView list, int position) {
        layOut(list, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last row after the list, as high as its first row, was scrolled to its end: rows leaving the top are reused below. */
    public static View scrolledToEnd(RecyclerView list) {
        layOut(list, row(list, 0).getHeight());
        list.scrollBy(0, 100000);
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void sql(SQLiteDatabase db, String... rows) {
        for (String row : rows) db.execSQL(row);
    }

    /** Puts a Firestore document of these field/value pairs. */
    public static void store(String collection, String id, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) data.put((String) fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(data);
    }
}
