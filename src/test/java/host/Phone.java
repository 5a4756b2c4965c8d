package host;

import android.content.Context;

import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.core.db.AppDataHelper;
import app.core.db.CalcDatabaseHelper;
import app.core.db.DatabaseHelper;
import app.core.db.DrugInteractionDatabase;
import app.core.db.KeyStoreHelper;
import app.core.db.PharmaDatabase;
import app.core.db.PrescriptionDatabase;
import app.core.db.UserDataHelper;
import app.core.model.AppDetails;
import app.core.model.UserProfile;

import device.PhoneKeyStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.robolectric.RuntimeEnvironment;

import server.PharmaServer;

/**
 * The host's part for tests (the phone and what stands around the app): its key store, the app's
 * data files in place as DatabaseupdateActivity copies them, a fresh process (the app's singletons
 * dropped), the backend stand-in, and the values the app's native library hands FullscreenActivity.
 */
public final class Phone {

    public static final String[] DATA_FILES = {"calc_v5.db", "druginteraction.db", "labvalues.db",
            "pharmabook_v5.db", "prescription.db", "userdata.db"};

    /** A new process on a phone whose data files are set up; returns the app's context. */
    public static Context boot() throws Exception {
        Context context = restart();
        for (String name : DATA_FILES) {
            File file = context.getDatabasePath(name);
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return context;
    }

    /** A new process of the app on the same phone (its data kept); returns the app's context. */
    public static Context restart() {
        PhoneKeyStore.install();
        KeyStoreHelper.instance = null;
        AppDataHelper.instance = null;
        CalcDatabaseHelper.instance = null;
        DatabaseHelper.instance = null;
        DrugInteractionDatabase.instance = null;
        PharmaDatabase.instance = null;
        PrescriptionDatabase.instance = null;
        UserDataHelper.instance = null;
        return RuntimeEnvironment.getApplication();
    }

    /** The project's setting (pharmabook.properties or the copy the run names). */
    public static Properties setting() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("pharmabook.settings", "pharmabook.properties"))) {
            p.load(in);
        }
        return p;
    }

    /** Starts the backend stand-in (state in data, or in memory when null) and sets the native values the start sets. */
    public static void serve(File data) throws Exception {
        PharmaServer.start(System.getProperty("pharmabook.settings", "pharmabook.properties"), data, null);
        Properties p = setting();
        AesCipher.defaultKey = new StringBuilder(p.getProperty("req_key")).reverse() + "lgkm0309";
        AesCipher.defaultIv = "ab129887fjlsnm32";
        ApiClientFactory.firstHost = p.getProperty("base_url");
        ApiClientFactory.secondHost = p.getProperty("api_path");
        ApiClientFactory.pinnedHost = p.getProperty("pinned_host");
    }

    /** The app's own data after a sign-in: app details and the signed-in user in appdata_v4.db. */
    public static UserProfile signIn(Context context, String email) {
        AppDetails details = new AppDetails();
        details.id = 1;
        details.versionApp = 1;
        details.versionDatabase = 14;
        details.updatePrices = 1;
        details.banner = "Banner";
        AppDataHelper data = AppDataHelper.getInstance(context);
        data.restoreDatabase(context, "", details);
        UserProfile user = new UserProfile();
        user.id = 1;
        user.username = "Test User";
        user.email = email;
        user.uuid = "uuid";
        user.occupationTitle = "Doctor";
        user.cityName = "Northtown";
        user.created = "2026-12-16";
        AppDataHelper.getInstance(context).insertUser(user);
        return user;
    }
}
