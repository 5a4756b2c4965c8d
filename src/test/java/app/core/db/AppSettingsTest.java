package app.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import app.core.model.Supplier;
import device.PhoneKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Before
    public void setUp() {
        // the phone's key store, and a fresh process: the key store helper is made anew
        PhoneKeyStore.install();
        KeyStoreHelper.instance = null;
    }

    @Test
    public void preferredCompanyIsKeptAndCleared() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        Supplier company = new Supplier();
        company.key = 42;
        company.name = "Acme Pharma";

        settings.setPot(company);
        Supplier pot = new AppSettings(RuntimeEnvironment.getApplication()).getPot();
        assertEquals(42, pot.key);
        assertEquals("Acme Pharma", pot.name);

        settings.setPot(null);
        assertNull(settings.getPot());
    }

    @Test
    public void passphraseIsKeptEncryptedUnderTheKeyStore() {
        new AppSettings(RuntimeEnvironment.getApplication()).setPassphrase("db pass 42");

        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        assertNotEquals("db pass 42", settings.prefs.getString("_90989098", null));
        assertEquals("db pass 42", settings.getPassphrase());
    }
}
