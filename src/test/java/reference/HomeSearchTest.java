/*
 * Exercises the home tab against the brands and drugs that RefBase seeds. Brand and generic
 * autocomplete picks start their detail screens and are written to search_history in pick order. A
 * spoken indication fills the input and lists the brands it matches. Home also syncs app details
 * and ad images, still shows its content with an empty appdetails table, and builds a chat link
 * from the configured number. Each test gets its screen from the shared helpers (home(), main(),
 * tab()) and checks the intent or activity started next.
 */
package reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.UserDataHelper;
import app.ui.MainFragment;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.DrugDetailsActivity;
import com.lannofen.pharmabook.IndicationsearchActivity;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;
import java.util.Collections;

import host.Phone;

import net.sqlcipher.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends RefBase {

    @Test
    public void brandAndGenericPicksOpenTheirScreensAndAreKeptInHistory() {
        MainFragment home = home();
        // Filtering is run and published directly, so the adapter updates synchronously. "pana"
        // matches Panadol (1) and Panadol Extra (3) but not Calpol, which gives the count of 2.
        home.brandAdapter.brandFilter.publishResults("pana", home.brandAdapter.brandFilter.performFiltering("pana"));
        assertEquals(2, home.brandAdapter.getCount());
        // Row 0 is Panadol, so the brand screen gets its id 1 as an int extra.
        pick(home.brandInput, 0);
        Intent brand = nextStarted();
        assertEquals(BrandDetailsActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(1, brand.getIntExtra("id", 0));

        home.genericAdapter.filter.publishResults("para", home.genericAdapter.filter.performFiltering("para"));
        pick(home.genericInput, 0);
        Intent drug = nextStarted();
        assertEquals(DrugDetailsActivity.class.getName(), drug.getComponent().getClassName());
        // The drug screen, unlike the brand screen, gets its id as the string "12", which is the
        // text key of the Paracetamol folder.
        assertEquals("12", drug.getStringExtra("id"));

        // Rows come back in insert order, one per pick, with the name and a type code. Here the
        // type is 2 for the brand pick and 1 for the generic pick, so the first row reads "Panadol
        // 2".
        Cursor history = UserDataHelper.getInstance(context).database.rawQuery("SELECT name, type FROM search_history ORDER BY _id", null);
        history.moveToFirst();
        assertEquals("Panadol 2", history.getString(0) + " " + history.getInt(1));
        history.moveToNext();
        assertEquals("Paracetamol 1", history.getString(0) + " " + history.getInt(1));
    }

    @Test
    public void spokenIndicationListsItsBrands() {
        MainActivity main = main();
        MainFragment home = tab(main, 0);
        // The end icon of the indication field starts speech recognition for a result on the
        // activity, not on the fragment.
        home.indicationContainer.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        ArrayList<String> words = new ArrayList<>(Collections.singletonList("fever"));
        // Delivering "fever" as the recognizer's result both fills the field and starts the
        // indication search. "fever" matches the seeded prescription text 'For <li>fever</li>'.
        shadowOf(main).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, words));
        IndicationsearchActivity found = started(IndicationsearchActivity.class);
        assertEquals("fever", home.indicationInput.getText().toString());
        assertEquals("Paracetamol", text(row(found.brandsRecycler, 0), R.id.txt_brandingredients));
        tap(row(found.brandsRecycler, 0));
        // The brand screen keeps the indication that led to it as its search text.
        assertEquals("fever", started(BrandDetailsActivity.class).searchText);
    }

    @Test
    public void homeSyncsAppDataAndShowsTheAdSlider() throws Exception {
        // The ad document is stored before home opens, so the slider loads one item. Only the view
        // holder is checked, not the loaded image.
        store("AdImages", "a", "path", "http://127.0.0.1:1/ad.png");
        MainFragment home = home();
        // The banner in the synced appdetails row must equal the backend setting, which shows that
        // opening home ran the sync.
        assertEquals(Phone.setting().getProperty("banner"), AppDataHelper.getInstance(context).getAppDetails().banner);
        assertEquals(1, home.imageSliderAdapter.getCount());
        assertNotNull(home.imageSliderAdapter.onCreateViewHolder(home.imageSlider).imageView);
    }

    @Test
    public void homeWithoutAppDetailsStillShowsItsContent() {
        // With no appdetails row, home must not hide its content while it waits for details.
        sql(AppDataHelper.getInstance(context).database, "DELETE FROM appdetails");
        assertEquals(View.VISIBLE, home().contentContainer.getVisibility());
    }

    @Test
    public void addMissingBrandOpensAChatWithTheAppDetailsNumber() throws Exception {
        // the server's uploadmissingbrand of an earlier sync
        new AppSettings(context).prefs.edit().putInt("fbj343223", 1).commit();
        MainFragment home = home();
        tap(home.addMissingBrandText);
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/" + Phone.setting().getProperty("whatsapp").replaceAll("\\D", ""), chat.getDataString());
    }
}
