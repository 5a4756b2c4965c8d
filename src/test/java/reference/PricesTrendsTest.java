/*
 * Checks the Prices and Trends tabs against a price update posted to the backend and two visits to
 * one brand. The update is sent encrypted, the way the app sends it. The first visit starts the
 * brand screen directly, and the second comes from tapping the price row. Trends then totals both
 * visits and lists them by city.
 */
package reference;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import app.ui.PricesFragment;
import app.ui.TrendsFragment;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.TrendingdetailsActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PricesTrendsTest extends RefBase {

    @Test
    public void todaysPricesAndTrendsListAndOpenTheirScreens() throws Exception {
        // The price update as JSON: brand 1, old price 50.0 and new price 60, made by the user
        // Ann. The Prices row shows the new price and Ann's name.
        String price = "{\"itemprice_id\":\"1\",\"brandid\":\"1\",\"brandname\":\"Panadol\",\"dosageform\":\"Tablet\",\"strength\":\"500 MG\","
                + "\"oldprice\":\"50.0\",\"newprice\":\"60\",\"user_email\":\"a@example.test\",\"username\":\"Ann\"}";
        // The JSON is encrypted with the app's default key and IV and posted as auth_token to the
        // updateprice endpoint. The call runs synchronously, and close() releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(ApiClientFactory.firstHost + ApiClientFactory.secondHost + "/brand/updateprice")
                .post(new FormBody.Builder().add("auth_token", AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, price)).build()).build()).execute().close();
        // the brand's first visit; the Prices row opens it again, and each visit records the user's trend
        start(BrandDetailsActivity.class, new Intent(context, BrandDetailsActivity.class).putExtra("id", 1).putExtra("name", "Panadol"));

        MainActivity main = main();
        PricesFragment prices = tab(main, 1);
        // The row shows the posted new price, "60", as sent.
        assertEquals("New: 60", text(row(prices.recyclerView, 0), R.id.txt_newprice));
        assertEquals("Updated by: Ann", text(row(prices.recyclerView, 0), R.id.txt_updatedby));
        tap(row(prices.recyclerView, 0));
        // Tapping the price row opens the brand again, which is the second visit counted in Trends
        // below.
        assertEquals(1, started(BrandDetailsActivity.class).brandId);

        // A fresh MainActivity is built, so the Trends tab loads after both visits are recorded.
        TrendsFragment trends = tab(main(), 2);
        assertEquals("Panadol", text(row(trends.trendsList, 0), R.id.txt_brandtrend_name));
        // A total of "2" means the direct start and the start from the Prices row are both
        // counted.
        assertEquals("2", text(row(trends.trendsList, 0), R.id.chip_brandtrend_total));
        TrendingdetailsActivity cities = open(row(trends.trendsList, 0), TrendingdetailsActivity.class);
        assertEquals("Northtown", text(row(cities.recyclerView, 0), R.id.txt_trendcity));
        // Both visits fall under one city, so its row also counts 2.
        assertEquals("2", text(row(cities.recyclerView, 0), R.id.txt_trendcount));
    }
}
