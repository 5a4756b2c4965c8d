package clinical;

import app.core.model.UserProfile;

import host.AppTestBase;
import host.Phone;

import org.junit.Before;

/** Clinical tools' tests: a set-up phone with a signed-in user; AsyncTasks run in place, their results on idle(). */
public abstract class ClinicBase extends AppTestBase {

    protected UserProfile user;

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        user = serveSignedIn(null, EMAIL);
    }
}
