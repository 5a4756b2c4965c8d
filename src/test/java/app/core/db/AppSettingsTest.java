package app.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import app.core.model.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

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
}
