package account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.db.AppSettings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.lannofen.pharmabook.MainActivity;

import host.Phone;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

/**
 * Account, admin and settings tests (issue 12): a set-up phone with a signed-in user, the backend
 * stand-in keeping its state in a folder; AsyncTasks run in place.
 */
public abstract class AccountBase {

    static final String EMAIL = "doctor@example.test";
    protected Context context;
    protected File serverData;

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        serverData = Files.createTempDirectory("server").toFile();
        Phone.serve(serverData);
        Phone.signIn(context, EMAIL);
        new AppSettings(context).prefs.edit().putBoolean("appintro", true).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirebaseAuth.getInstance().signOut();
        for (String collection : new String[] {"ItemPrices", "Trending", "Users"}) {
            for (String id : ids(collection)) FirebaseFirestore.getInstance().collection(collection).document(id).delete();
        }
    }

    @After
    public void tearDown() {
        PharmaServer.stop();
    }

    /** MainActivity after the drawer entry was chosen. */
    protected static MainActivity drawer(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.navigationView.getMenu().performIdentifierAction(entry, 0);
        idle();
        return main;
    }

    /** Taps the view and starts the activity it sent, which must be of the given type. */
    protected static <T extends Activity> T open(View view, Class<T> type) {
        view.performClick();
        return started(type);
    }

    /** Builds the activity started last, which must be of the given type. */
    protected static <T extends Activity> T started(Class<T> type) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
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

    /** Puts a Firestore document of these field/value pairs. */
    protected static void store(String collection, String id, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) data.put((String) fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(data);
    }

    protected static List<String> ids(String collection) {
        List<String> ids = new ArrayList<>();
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection(collection).get().getResult()) ids.add(document.getId());
        return ids;
    }

    protected static Object field(String collection, String id, String name) {
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection(collection).get().getResult()) {
            if (document.getId().equals(id)) return document.get(FieldPath.of(name), DocumentSnapshot.ServerTimestampBehavior.NONE);
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run (callbacks posted with a delay), up to 10 s, until done. */
    protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
