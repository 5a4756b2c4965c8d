/*
 * Plays the app the way a user would, keeping the phone's state on disk between runs. start()
 * restores the saved databases, shared_prefs and key entries, calls run(), and saves them all back
 * in a finally block. run() launches the app up to four times. Each launch repeats step(), which
 * first lets the looper run and then handles one thing in a fixed priority: a new alert dialog,
 * the Google sign-in request, a started activity, a finishing activity, and otherwise the user's
 * action for the screen. top, task and forResult form the shared model of the back stack that
 * these steps keep in line.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.DatabaseupdateActivity;
import com.lannofen.pharmabook.ListcitiesActivity;
import com.lannofen.pharmabook.ListoccupationsActivity;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.SigninActivity;

import device.PhoneKeyStore;

import host.GoogleAccountChooser;
import host.Phone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

/**
 * README's start: runs the app as Android does, with Robolectric as the phone. Starts the backend
 * stand-in (state in target/start/server), puts the phone's kept data (target/start/phone: databases,
 * shared_prefs, its key store) in place, builds the launcher activity from the manifest and follows every activity
 * the app starts, doing what the user does (ticks the agreement, answers Google's account chooser with
 * -Dstart.email, picks the first city and occupation, presses Proceed, OK, Next, Done) and starting the
 * app again where it asks to be closed and re-opened; prints each screen's title and visible texts.
 * Run: mvn -B -q -o test -Dtest=start.Start -Dstart.email=you@example.com
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Simple name of each activity built, in order and with repeats; StartTest compares this list.
     */
    public final List<String> screens = new ArrayList<>();
    /**
     * The activity in front. It is null until the first launch, and run() relaunches only while it
     * is null or finishing.
     */
    public Activity top;
    /**
     * The back stack, newest first: push, peek and pop all work at the head of the deque.
     */
    private final Deque<Activity> task = new ArrayDeque<>();
    /**
     * Maps each activity started for a result to the intent that started it, so the activity below
     * can receive its result when it finishes.
     */
    private final Map<Activity, Intent> forResult = new HashMap<>();
    /**
     * The last dialog answered, so the latest dialog is not clicked on every step.
     */
    private Dialog handled;
    /**
     * The last screen text printed; a screen that has not changed is not printed again.
     */
    private String shown = "";
    private PrintStream out;

    @Test
    public void start() throws Exception {
        File dir = new File("target/start");
        File kept = new File(dir, "phone"), data = RuntimeEnvironment.getApplication().getDataDir();
        new File(dir, "server").mkdirs();
        // Backend state lives in target/start/server. The settings file is read from
        // pharmabook.settings, with pharmabook.properties as the default.
        PharmaServer.start(System.getProperty("pharmabook.settings", "pharmabook.properties"), new File(dir, "server"), null);
        // The kept data must be in place before anything opens the app's databases or preferences.
        copy(kept, data);
        PhoneKeyStore.install();
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        File keyFile = new File(kept, "keystore");
        // The key file holds a map from alias to {private key, certificate chain}, as written in
        // the finally block below. On a first run there is no file and the store starts empty.
        if (keyFile.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(keyFile))) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) in.readObject()).entrySet()) {
                    Object[] entry = (Object[]) e.getValue();
                    keys.setKeyEntry((String) e.getKey(), (Key) entry[0], null, (Certificate[]) entry[1]);
                }
            }
        }
        try {
            run(System.getProperty("start.email", "user@example.com"), System.out);
        } finally {
            // Flushes pending SharedPreferences apply() writes, so the copy below saves the latest
            // preferences.
            QueuedWork.waitToFinish();
            copy(data, kept);
            Map<String, Object[]> entries = new HashMap<>();
            // Each alias is read back as a PrivateKeyEntry, the only kind the restore above
            // creates.
            for (String alias : Collections.list(keys.aliases())) {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keys.getEntry(alias, null);
                entries.put(alias, new Object[]{entry.getPrivateKey(), entry.getCertificateChain()});
            }
            try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(keyFile))) {
                o.writeObject(entries);
            }
            PharmaServer.stop();
        }
    }

    /** Starts the app (again after each close and re-open) until a screen waits for nothing the user does here. */
    public List<String> run(String email, PrintStream out) throws Exception {
        this.out = out;
        // AsyncTasks run on the calling thread, so their work is done within the step that started
        // them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // Relaunches only when the front activity is finishing, that is, when the app closed
        // itself to be reopened. The limit of 4 launches ends loops that would close and reopen
        // the app forever.
        for (int launch = 0; launch < 4 && (top == null || top.isFinishing()); launch++) {
            Phone.restart();
            task.clear();
            open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            // At most 200 steps per launch. step() does all the work and returns false when
            // nothing is left to do.
            for (int steps = 0; steps < 200 && step(email); steps++) {
            }
        }
        return screens;
    }

    private boolean step(String email) throws Exception {
        // Advances the paused main looper by 500 ms, running everything posted for that time
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print(top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Handles only an AlertDialog that is new and still showing, by pressing its positive
        // button.
        if (dialog != handled && dialog instanceof AlertDialog && dialog.isShowing()) {
            handled = dialog;
            out.println(texts(dialog.getWindow().getDecorView(), "dialog"));
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return true;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null && next.requestCode == 9001) {
            String name = System.getProperty("start.name", email.substring(0, email.indexOf('@')));
            out.println("[Google account chooser] " + email);
            shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK,
                    GoogleAccountChooser.answer(email, name, Phone.setting().getProperty("base_url") + "/files/avatar.png"));
            return true;
        }
        if (next != null) {
            open(next.intent);
            // Plain startActivity records code -1, so only starts made for a result are mapped.
            // top is already the new activity here.
            if (next.requestCode >= 0) {
                forResult.put(top, next.intent);
            }
            return true;
        }
        if (top.isFinishing()) {
            // The finishing activity is at the head of the stack. An empty stack ends this launch,
            // and run() may then relaunch.
            Activity done = task.pop();
            if (task.isEmpty()) {
                return false;
            }
            top = task.peek();
            if (forResult.containsKey(done)) {
                // Replays the result the way Android does, to the activity below, keyed by the
                // intent that started the finished one.
                shadowOf(top).receiveResult(forResult.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            return true;
        }
        return act(top);
    }

    /** What the user does on each screen; false when nothing is left to do. */
    private boolean act(Activity a) {
        // Sign-in is tried first. Failing that, registration fills in the city, then the
        // occupation, then presses register. The agreement box is ticked on every step before
        // either.
        if (a instanceof DatabaseupdateActivity) {
            return click(((DatabaseupdateActivity) a).proceedButton);
        }
        if (a instanceof SigninActivity) {
            SigninActivity s = (SigninActivity) a;
            s.agreementCheckBox.setChecked(true);
            return click(s.signinButton) || (s.registerContainer.isShown() && (s.selectedCity == null ? click(s.cityNameText)
                    : s.selectedOccupation == null ? click(s.occupationNameText) : click(s.registerButton)));
        }
        if (a instanceof ListcitiesActivity || a instanceof ListoccupationsActivity) {
            RecyclerView list = a.findViewById(R.id.recyclerview);
            // Clicks the first view with a click listener in the list's first row. If the list is
            // empty, nothing is done and the walk stops.
            for (View v : list.getChildCount() > 0 ? views(list.getChildAt(0), View.class) : new ArrayList<View>()) {
                if (v.hasOnClickListeners()) {
                    return click(v);
                }
            }
            return false;
        }
        // Reaching MainActivity ends the walk.
        if (a instanceof MainActivity) {
            return false;
        }
        for (Button b : views(a.getWindow().getDecorView(), Button.class)) {
            // The whole label must be NEXT or DONE, which matches the slide buttons of the
            // AppIntro screen.
            if (b.getText().toString().matches("NEXT|DONE")) {
                return click(b);
            }
        }
        return false;
    }

    /**
     * A click counts only if the view is shown and performClick found a listener.
     */
    private boolean click(View v) {
        return v.isShown() && v.performClick();
    }

    private void open(Intent intent) throws Exception {
        // Only explicit intents work here: a null component fails with an exception.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Finished activities are dropped before the new one goes on top, so the stack holds only
        // live screens.
        task.removeIf(Activity::isFinishing);
        top = Robolectric.buildActivity(type, intent).setup().get();
        task.push(top);
        screens.add(type.getSimpleName());
    }

    private void print(Activity a) {
        // The support action bar's title is preferred, because the window title may not be what
        // such screens show.
        CharSequence title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
                ? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
        for (View v : views(a.getWindow().getDecorView(), View.class)) {
            v.computeScroll();
            v.computeScroll();
        }
        String text = texts(a.getWindow().getDecorView(), a.getClass().getSimpleName() + ": " + title);
        // The assignment records the text as printed, so the next step prints only if the screen
        // changed.
        if (!text.equals(shown)) {
            out.println(shown = text);
        }
    }

    private static String texts(View root, String heading) {
        StringBuilder text = new StringBuilder("[" + heading + "]");
        for (TextView v : views(root, TextView.class)) {
            // Only text that is shown, has an on-screen area and is not empty is listed.
            // Multi-line text keeps its indent.
            if (v.isShown() && v.getGlobalVisibleRect(new Rect()) && v.getText().length() > 0) {
                text.append("\n    ").append(v.getText().toString().replace("\n", "\n    "));
            }
        }
        return text.toString();
    }

    /**
     * Walks depth first, with each view ahead of its children, so texts print in layout order.
     */
    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    /** Copies the app's databases and shared_prefs from one data folder to another (as a phone keeps them). */
    private static void copy(File from, File to) throws IOException {
        // Only these two folders are copied, and a missing folder is skipped. Files are replaced
        // but never deleted, so a file that is only in the target stays.
        for (String part : new String[]{"databases", "shared_prefs"}) {
            Path source = new File(from, part).toPath();
            if (Files.isDirectory(source)) {
                try (Stream<Path> files = Files.list(source)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        Files.createDirectories(to.toPath().resolve(part));
                        Files.copy(f, to.toPath().resolve(part).resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
