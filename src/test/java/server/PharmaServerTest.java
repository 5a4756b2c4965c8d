package server;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import app.core.db.AesCipher;
import app.core.db.ApiClientFactory;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class PharmaServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    String file = System.getProperty("pharmabook.settings");
    Properties setting = new Properties();
    String key;
    File data;

    @Before
    public void start() throws Exception {
        try (Reader r = new FileReader(file)) {
            setting.load(r);
        }
        key = new StringBuilder(setting.getProperty("req_key")).reverse() + "lgkm0309";
        ApiClientFactory.pinnedHost = setting.getProperty("pinned_host");
        data = folder.newFolder();
        PharmaServer.start(file, data, null);
    }

    @After
    public void stop() {
        PharmaServer.stop();
    }

    String token(String json) {
        return AesCipher.encrypt(key, "ab129887fjlsnm32", json);
    }

    JSONObject post(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(setting.getProperty("base_url") + setting.getProperty("api_path") + path).post(body).build();
        return new JSONObject(ApiClientFactory.createPinnedClient().newCall(request).execute().body().string());
    }

    JSONObject post(String path, String json) throws Exception {
        return post(path, json == null ? new FormBody.Builder().build() : new FormBody.Builder().add("auth_token", token(json)).build());
    }

    JSONObject data(JSONObject response, String name) throws Exception {
        return new JSONObject(new JSONObject(AesCipher.decrypt(key, response.getString("auth_token"))).getString(name));
    }

    @Test
    public void registeredUserIsFoundAfterRestartWithUploadedDocument() throws Exception {
        JSONObject unknown = post("/user/checkuser", "{\"email\":\"a@b.c\",\"uuid\":\"u1\",\"token\":null}");
        assertEquals(1001, unknown.getInt("errorCode"));
        JSONObject city = unknown.getJSONArray("cities").getJSONObject(1);
        post("/user/registeruser", "{\"email\":\"a@b.c\",\"username\":\"Ann\",\"avatar\":null,\"uuid\":\"u1\",\"occupation_id\":\"1\","
                + "\"occupation_title\":\"Doctor\",\"pushtoken\":null,\"city_id\":\"" + city.getInt("id") + "\",\"city_name\":\"" + city.getString("name") + "\"}");
        PharmaServer.start(file, data, null);
        assertEquals(city.getString("name"), data(post("/user/checkuser", "{\"email\":\"a@b.c\"}"), "user").getString("city_name"));

        post("/user/uploaddoc", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "licence.jpg", RequestBody.create(new byte[]{1, 2, 3}, MediaType.parse("image/jpeg")))
                .addFormDataPart("auth_token", token("{\"email\":\"a@b.c\",\"name\":\"Licence\"}")).build());
        JSONArray documents = data(post("/user/getdata", "{\"email\":\"a@b.c\"}"), "data").getJSONObject("user").getJSONArray("documents");
        assertEquals("Licence", documents.getJSONObject(0).getString("name"));
    }

    @Test
    public void updatedPriceIsListedAndReturnedWithTheBrandsTrend() throws Exception {
        post("/brand/updateprice", "{\"itemprice_id\":\"7\",\"brandid\":\"3\",\"brandname\":\"Brand X\",\"dosageform\":\"Tablet\",\"packsize\":\"10\","
                + "\"strength\":\"5mg\",\"user_email\":\"a@b.c\",\"oldprice\":\"10.0\",\"newprice\":\"12\",\"username\":\"Ann\"}");
        assertEquals("12", post("/brand/listupdatedprices", (String) null).getJSONArray("data").getJSONObject(0).getString("newprice"));

        String trend = "{\"email\":\"a@b.c\",\"brand_id\":\"3\",\"brand_name\":\"Brand X\",\"city_name\":\"Northtown\"}";
        post("/trend/addtrend", trend);
        assertEquals(7, post("/trend/addtrend", trend).getJSONArray("branditemprices").getJSONObject(0).getInt("itemprice_id"));
        JSONObject today = post("/trend/listtoday", (String) null).getJSONArray("trends").getJSONObject(0);
        assertEquals("Brand X", today.getString("brand_name"));
        assertEquals(2, today.getInt("total"));
    }
}
