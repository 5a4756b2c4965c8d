package host;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The host's part of Google sign-in (Google Play services' account chooser): answers the
 * play-services-auth sign-in intent with the account the run names, as the extras
 * GoogleSignIn.getSignedInAccountFromIntent reads ("googleSignInAccount", "googleSignInStatus").
 * Its ID token is an unsigned JWT whose payload claims email, name and picture (none when null).
 */
public final class GoogleAccountChooser {

    public static Intent answer(String email, String name, String picture) throws Exception {
        JSONObject claims = new JSONObject().put("email", email).put("name", name).put("picture", picture).put("sub", email);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(email, idToken, email, name, null, null, picture == null ? null : Uri.parse(picture),
                Long.MAX_VALUE / 1000, email, Collections.singleton(new Scope("email")));
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
