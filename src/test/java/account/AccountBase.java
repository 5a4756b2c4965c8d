/*
 * Shared set-up and helpers for the account tests. Before each test it boots the phone, gives the
 * backend a fresh temporary data folder, signs out, and deletes every document in ItemPrices,
 * Trending and Users, so each test starts signed out with those collections empty. The ids and
 * field helpers read a whole collection through the Firestore client and take the task's result at
 * once, and waitFor advances the main looper until a condition holds.
 */
package account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import host.AppTestBase;
import host.Phone;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/**
 * Account, admin and settings tests: a set-up phone with a signed-in user, the backend
 * stand-in keeping its state in a folder; AsyncTasks run in place.
 */
public abstract class AccountBase extends AppTestBase {

    protected File serverData;

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        serverData = Files.createTempDirectory("server").toFile();
        serveSignedIn(serverData, EMAIL);
        // Signing out right after serveSignedIn means a test that needs a user must sign in
        // itself, as AdminTest.signInAs does.
        FirebaseAuth.getInstance().signOut();
        for (String collection : new String[] {"ItemPrices", "Trending", "Users"}) {
            for (String id : ids(collection)) FirebaseFirestore.getInstance().collection(collection).document(id).delete();
        }
    }

    /**
     * Returns document ids in the order the query gives them, which the tests compare as a printed
     * list such as "[41, 43]".
     */
    protected static List<String> ids(String collection) {
        List<String> ids = new ArrayList<>();
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection(collection).get().getResult()) ids.add(document.getId());
        return ids;
    }

    protected static Object field(String collection, String id, String name) {
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection(collection).get().getResult()) {
            // With ServerTimestampBehavior.NONE a server timestamp that is still pending reads as
            // null; a missing document or field also ends in null.
            if (document.getId().equals(id)) return document.get(FieldPath.of(name), DocumentSnapshot.ServerTimestampBehavior.NONE);
        }
        return null;
    }

    /** Lets the main looper's clock run (callbacks posted with a delay), up to 30 s, until done. */
    protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 50 ms give the 30 s limit; each round moves the looper's clock 50 ms and
        // also sleeps 50 ms of real time for work on other threads.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
