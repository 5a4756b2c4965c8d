/*
 * Runs Start twice on one phone. With a new user, the first run passes through setup, database
 * update, sign-in, city and occupation lists, main and intro screens, and saves that user. The
 * second run starts from the first run's data and goes from the launcher screen straight to
 * MainActivity.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import app.core.db.AppDataHelper;

import host.AppTestBase;
import host.Phone;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstStartSetsUpFilesAndRegistersThenSecondGoesStraightHome() throws Exception {
        Phone.serve(null);
        // Start's screen printout is discarded; only the returned screen names are checked.
        PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
        Start first = new Start();
        List<String> screens = first.run("new.user@example.com", quiet);
        // FullscreenActivity appears three times because it opens at each launch and also after
        // setup steps. IntroActivity is last because the walk stops when nothing is left to press.
        assertEquals(Arrays.asList("FullscreenActivity", "DatabaseupdateActivity", "FullscreenActivity", "SigninActivity",
                "ListcitiesActivity", "ListoccupationsActivity", "FullscreenActivity", "MainActivity", "IntroActivity"), screens);
        // The main activity stays built behind the intro and shows its home fragment.
        assertNotNull(((FragmentActivity) first.top).getSupportFragmentManager().findFragmentByTag("home"));
        assertEquals("new.user@example.com", AppDataHelper.getInstance(RuntimeEnvironment.getApplication()).getUser().email);
        // A new Start has no front activity, so its launch loop runs again over the data the first
        // run left.
        assertEquals(Arrays.asList("FullscreenActivity", "MainActivity"), new Start().run("new.user@example.com", quiet));
    }
}
