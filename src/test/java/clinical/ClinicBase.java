package clinical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TabPagerAdapter;
import app.core.db.AppSettings;
import app.core.model.UserProfile;
import app.ui.MainFragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.ui.home.HomeFragment;

import host.Phone;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

/** Clinical tools' tests: a set-up phone with a signed-in user; AsyncTasks run in place, their results on idle(). */
public abstract class ClinicBase {

    protected Context context;
    protected UserProfile user;

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        Phone.serve(null);
        user = Phone.signIn(context, "doctor@example.test");
        new AppSettings(context).prefs.edit().putBoolean("appintro", true).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        PharmaServer.stop();
    }

    /** The Home tab (MainFragment) of a started MainActivity. */
    protected static MainFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeFragment tabs = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        return (MainFragment) ((TabPagerAdapter) tabs.viewPager.getAdapter()).fragments.get(0);
    }

    /** Taps the view and starts the activity of the intent it sent, which must be of the given type. */
    protected static <T extends Activity> T open(View view, Class<T> type) {
        tap(view);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), type);
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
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

    protected static void sql(SQLiteDatabase db, String... rows) {
        for (String row : rows) db.execSQL(row);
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
