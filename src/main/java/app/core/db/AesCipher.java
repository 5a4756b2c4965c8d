package app.core.db;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provides methods to encrypt and decrypt messages with AES in Java.</br>
 * The class uses the AES mode of operation CBC (cipher block chaining) with a PKCS#7 padding.
 */
public class AesCipher {
	
	
	 public static String key1 ="1234jklk432345kl";   
     public static String init1 = "jkl34325klkj4323";

     // Request key and IV of the server scheme; FullscreenActivity sets them at start.
     public static String defaultKey;
     public static String defaultIv;







	/**
	 * This method encrypts the given text with the given password.
	 * 
	 * @param input: The String to encrypt.
	 * @return The encrypted String.
	 */
	public static String encrypt(String password, String extras,
			String input) {

		try {

			// The password is forced to exactly 16 characters, which gives AES-128: short ones are
			// padded with '0', long ones truncated. For example, "abc" becomes "abc0000000000000".
			// This works only if each character fits one ISO-8859-1 byte.
			if (password.length() < 16) {
				int length = 16 - password.length();
				for (int i = 0; i < length; i++) {
					password = password + "0";
				}
			} else if (password.length() > 16) {
				password = password.substring(0, 16);
			}

			// Set the parameters of the algorithm (AES with 128-Bit key length,
			// CBC, PKCS#7 padding)
			IvParameterSpec ivSpec = new IvParameterSpec(extras.getBytes("ISO-8859-1"));
			// extras becomes the IV. It must give 16 bytes under ISO-8859-1, or init throws and
			// null is returned.
			SecretKeySpec keySpec = new SecretKeySpec(password.getBytes("ISO-8859-1"), "AES");
			// With AES, Java's PKCS5PADDING name pads to 16-byte blocks.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			// Encrypt with AES
			byte[] encrypted = cipher.doFinal(input.getBytes());

			// Encode both parts as Base64 and separate them with a colon
			return new String(Base64.encodeToString(encrypted,Base64.DEFAULT) )+ ":"
					+ new String(Base64.encodeToString(extras.getBytes("ISO-8859-1"),Base64.DEFAULT));

		} catch (Exception e) {
			e.printStackTrace();

			return null;

		}

	}

	/**
	 * This method decrypts the given ciphertext with the given password.
	 * 
	 * @param password: The password to decrypt the ciphertext.
	 * @param cipher: The ciphertext to decrypt.	
	 * @return The plaintext.
	 */
	public static String decrypt(String password, String cipher) {

		try {			


			if (password.length() < 16) {
				int length = 16 - password.length();
				for (int i = 0; i < length; i++) {					
					password = password + "0";
				}
			} else if (password.length() > 16) {
				password = password.substring(0, 16);
			}
			

			// Extract the parameters from the ciphertext and convert them to
			// the real byte array
			String[] inputToDecrypt = cipher.split(":");
			byte[] extras = Base64.decode (inputToDecrypt[1] ,Base64.DEFAULT);
			byte[] extras2 = Base64.decode (inputToDecrypt[0] ,Base64.DEFAULT);
			
			IvParameterSpec ivSpec = new IvParameterSpec(extras);
			SecretKeySpec keySpec = new SecretKeySpec(password.getBytes("ISO-8859-1"), "AES");

			// Set the algorithm parameters and decrypt
			Cipher vCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			vCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			byte[] decrypted = vCipher.doFinal(extras2);
			// Uses the platform default charset, matching input.getBytes() in encrypt.
			return new String(decrypted);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns null on any failure, including a wrong password, which usually shows up as a
		// padding error.
		return null;

	}
}
