package app.core.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.lannofen.pharmabook.Models.BrandItemModel;

import device.PhoneKeyStore;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PharmaDatabaseTest {

    @Test
    public void updatedPriceIsReadBack() throws Exception {
        PhoneKeyStore.install();
        PharmaDatabase pharma = new PharmaDatabase(RuntimeEnvironment.getApplication());
        HelperQueriesTest.load(PharmaDatabase.database, "pharmabook_v5");
        ContentValues row = new ContentValues();
        row.put("ItemId", 7);
        row.put("BrandId", 3);
        row.put("DosageForm", "Tablet");
        row.put("Quantity", 10);
        row.put("RetailPrice", 50);
        row.put("updated", "2024-01-05 09:30:00");
        PharmaDatabase.database.insert("pak_Items", null, row);

        BrandItemModel item = new BrandItemModel();
        item.id = 7;
        item.newprice = "62.5";
        item.updated = new Date(1717236000000L);
        assertEquals(1, pharma.updateItemPrice(item));

        BrandItemModel read = pharma.getItemPrice(7);
        assertEquals(62.5f, read.price, 0f);
        assertEquals(item.updated, read.updated);
    }
}
