/*
 * Keeps app settings in the private "settings" SharedPreferences file, and keeps secret strings
 * there encrypted with a key store entry. A supplier is saved as a small JSON object and rebuilt
 * by getPot. A secret is RSA-encrypted with the public key of the named entry, Base64-encoded and
 * stored; getPassphrase reads it back through keyManager.decrypt with the same alias. Every
 * AppSettings shares one KeyStoreHelper, created by whichever constructor runs first.
 */
package app.core.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import app.core.model.Supplier;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.json.JSONObject;

public class AppSettings
{
    public Context context;
    public KeyStoreHelper keyManager;
    public SharedPreferences prefs;

    public AppSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The helper is created only once, and later AppSettings objects reuse it, so all of them
        // share the same key handling.
        if (KeyStoreHelper.instance == null) {
            KeyStoreHelper.instance = new KeyStoreHelper(context);
        }
        keyManager = KeyStoreHelper.instance;
    }

    public int getAdCompanyId()
    {
        return prefs.getInt("adcompanyid", 0);
    }

    public void setPot(Supplier supplier)
    {
        SharedPreferences.Editor editor = prefs.edit();

        if (supplier != null) {
            // quote escapes the name so that quotes in it keep the JSON valid, while key goes in
            // as a bare number; for example, key 7 and name Ali become {"id":7,"name":"Ali"}.
            String pot = "{\"id\":" + supplier.key + ",\"name\":" + JSONObject.quote(supplier.name) + "}";
            editor.putString("pot", pot);
        } else {
            // A null value removes the entry, so getPot then returns null.
            editor.putString("pot", null);
        }
        editor.apply();
    }

    public Supplier getPot()
    {
        Supplier pot = null;

        try {
            // When nothing is stored, or the JSON is malformed, the result is null. A missing
            // field is logged, and the Supplier filled so far is returned.
            String potjson = prefs.getString("pot", null);
            if (potjson != null) {
                JSONObject objPot = new JSONObject(potjson);
                pot = new Supplier();
                pot.key = objPot.getInt("id");
                pot.name = objPot.getString("name");
            }
        } catch (Exception e) {
            Log.e("pharmabook", "POT: " + e.toString());
        }

        return pot;
    }

    public String getPassphrase()
    {
        String pp = prefs.getString("_90989098", null);

        if (pp != null) {
            // Decrypts with the same alias that setPassphrase encrypts under.
            pp = keyManager.decrypt(pp,"trytounlock");
        }

        return pp;
    }

    public void setPassphrase(String passphrase)
    {
        setSecret("_90989098", passphrase, "trytounlock");
    }

    /** Stores passphrase under name, encrypted for the key store entry alias (read back with keyManager.decrypt). */
    public void setSecret(String name, String passphrase, String alias)
    {
        keyManager.createKeyPair(context, alias);
        SharedPreferences.Editor editor = prefs.edit();

        String pp = "";

        // An empty passphrase is stored as an empty string, without encryption.
        if (!"".equals(passphrase)) {
            byte[] encrypted = null;

            try {
                // encrypt with the public key of the alias key store entry
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) KeyStoreHelper.keyStore.getEntry(alias, null);

                Cipher cipher;
                if (Build.VERSION.SDK_INT >= 28) {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
                } else {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                }
                cipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate().getPublicKey());

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The ciphertext is complete only after close, which finishes the cipher and
                // flushes the padded block into outputStream.
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
                // PKCS#1 padding limits the UTF-8 bytes to the key length minus 11, for example
                // 245 bytes for a 2048-bit key.
                cipherOutputStream.write(passphrase.getBytes("UTF-8"));
                cipherOutputStream.close();

                encrypted = outputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // DEFAULT encoding breaks lines every 76 characters and ends with a newline.
            pp = Base64.encodeToString(encrypted, Base64.DEFAULT);
        }

        editor.putString(name, pp);
        editor.apply();
    }

    public String getSavedCode() {
        return prefs.getString("343334333332", null);
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isPriceShown() {
        return prefs.getBoolean("showprice", false);
    }

    public boolean isUrdu() {
        // True when the flag was never saved.
        return prefs.getBoolean("isurdu", true);
    }
}
