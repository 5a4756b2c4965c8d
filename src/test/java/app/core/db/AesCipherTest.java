/*
 * Checks that a token made by AesCipher.encrypt carries its IV Base64-encoded after a ':' and
 * decrypts back to the original JSON.
 */
package app.core.db;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void requestTokenUnderTheStartKeyDecryptsAndCarriesItsIv() {
        // as FullscreenActivity sets them: reversed request key + "lgkm0309" (cut to 16), reversed IV text
        AesCipher.defaultKey = "x8Zm2wR7q" + "lgkm0309";
        AesCipher.defaultIv = new StringBuilder("23mnsljf788921ba").reverse().toString();
        String json = "{\"email\":\"a@b.c\",\"name\":\"Licence\"}";

        String token = AesCipher.encrypt(AesCipher.defaultKey, AesCipher.defaultIv, json);

        // The second ':'-separated part of the token, Base64-decoded, must equal the IV text.
        assertEquals(AesCipher.defaultIv, new String(Base64.decode(token.split(":")[1], Base64.DEFAULT)));
        // Decrypting with only the first 16 characters of the key recovers the JSON, so the token
        // must be readable under that 16-character key.
        assertEquals(json, AesCipher.decrypt(AesCipher.defaultKey.substring(0, 16), token));
    }
}
