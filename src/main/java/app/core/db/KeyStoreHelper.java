/*
 * Wraps the Android Keystore. Construction loads the keystore into a static field and makes sure
 * an RSA key pair exists under a fixed alias. decrypt uses the private key stored under a given
 * alias to turn Base64 RSA/PKCS#1 ciphertext back into UTF-8 text. decrypt relies on keyStore
 * having been loaded by an earlier construction. Errors are logged or printed, and decrypt returns
 * the empty string instead of throwing.
 */
package app.core.db;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

	public static KeyStoreHelper instance=null;
	/**
	 * Static, so each new helper reloads it and replaces the shared reference.
	 */
	public static KeyStore keyStore;

	public KeyStoreHelper(Context context)
	{
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			createKeyPair(context,"trytounlock");
		}catch (Exception e)
		{
            Log.e("clinicaltreatment",e.toString());
		}
	}

	 /**
	  * Skips an empty alias, and an alias that already exists, so repeated construction keeps the
	  * same key pair.
	  */
	 public void createKeyPair(Context context,String keyName) {
		if(!"".equals(keyName)) {
			try {
				if (!keyStore.containsAlias(keyName)) {
					// Create new key if needed
					Calendar start = Calendar.getInstance();
					Calendar end = Calendar.getInstance();
					// The self-signed certificate's validity window runs from now to one year
					// later.
					end.add(Calendar.YEAR, 1);
					KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
							.setAlias(keyName)
							.setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
							.setSerialNumber(BigInteger.ONE)
							.setStartDate(start.getTime())
							.setEndDate(end.getTime())
							.build();
					KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
					generator.initialize(spec);
					// The pair is kept inside AndroidKeyStore under the alias, so the returned
					// object is not needed.
					generator.generateKeyPair();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String decrypt(String data,String keyName) {
		String decrypted = "";
		// An empty alias or empty data returns the empty string. So does a missing alias, whose
		// null entry fails in the try.
		if(!"".equals(keyName) && !"".equals(data )) {

			try {

				KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyName, null);

				// Decrypt data
				Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");

				output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

				CipherInputStream cipherInputStream = new CipherInputStream( new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)), output);

				// Reads the decrypted stream one byte at a time into a list, then copies it into
				// an array for UTF-8 decoding.
				ArrayList<Byte> values = new ArrayList<>();
				int nextByte;
				while ((nextByte = cipherInputStream.read()) != -1) {
					values.add((byte) nextByte);
				}
				byte[] bytes = new byte[values.size()];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = values.get(i);
				}
				decrypted = new String(bytes, 0, bytes.length, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		return decrypted;
	}
}
