package cn.solnovex.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.kobjects.base64.Base64;

public class ASEUtil {

	private static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static String CIPHER_ALGORITHM = "AES";
	private static byte[] initVector = new byte[16];

	private static Cipher aesCipher;
	private static SecretKey secretKey;
	private static IvParameterSpec ivParameterSpec;

	static {
		// Sixteen ASCII characters give a 16-byte key, so this is AES-128.
		byte[] passwordKey = "AES_KEY_16_BYTES".getBytes();

		try {
			// If this lookup fails, aesCipher stays null and every encrypt or decrypt call returns
			// null.
			aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (Exception e) {

		}

		secretKey = new SecretKeySpec(passwordKey, CIPHER_ALGORITHM);
		// initialization vector as a 16-byte array set to zeros
		ivParameterSpec = new IvParameterSpec(initVector);
	}

	/**
	 * Encrypts given plain text using AES Returns Base64 encoding of the final
	 * encrypted bytes
	 * 
	 * @param s
	 *            String to be encrypted
	 * @return String encrypted and encoded as Base64
	 */
	public static String encryptAsBase64(String s) {

		byte[] encryptedData = ASEUtil.encrypt(s.getBytes());

		return Base64.encode(encryptedData);
	}

	/**
	 * Decodes given Base64-encoded data Returns decryption of the decoded bytes
	 * represented as string Returns null if decryption fails
	 * 
	 * @param s
	 *            String in Base64
	 * @return decrypted data as String
	 */
	public String decryptAsBase64(String s) {

		byte[] encryptedData = Base64.decode(s);

		return decrypt(encryptedData);
	}

	/**
	 * Decrypts given bytes using AES Returns null if some error occurs
	 * 
	 * @param encryptedData
	 *            The data to be decrypted
	 * @return plain text value as String
	 */
	public String decrypt(byte[] encryptedData) {

		String decryptData = null;

		try {

			// All calls share one static Cipher and reinitialise it, so they must not run
			// concurrently.
			aesCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
			// A wrong key or damaged input fails the padding check and yields null. Bytes are read
			// in the platform default charset, as getBytes wrote them.
			decryptData = new String(aesCipher.doFinal(encryptedData));

		} catch (Exception e) {

		}

		return decryptData;
	}

	/**
	 * Encrypts given plain text using AES Returns null if some error
	 * occurs
	 * 
	 * @param clearData
	 *            The Strings bytes to be encrypted
	 * @return encrypted data
	 */
	public static byte[] encrypt(byte[] clearData) {

		byte[] encryptedData = null;

		try {

			aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

			// Padding rounds up to the next 16-byte block: 5 bytes give 16, and 16 bytes give 32.
			encryptedData = aesCipher.doFinal(clearData);

		} catch (Exception e) {

		}

		return encryptedData;
	}

}
