/*
 * Encrypts and decrypts strings with PBEWithMD5AndDES, using the app's signing-certificate SHA-1
 * as the password and hex as the ciphertext format. Each call rebuilds the key and parameters. The
 * salt comes from default shared preferences; on first use it is generated and committed.
 * Decryption therefore works only while the same stored salt and the same signing certificate are
 * present.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.preference.PreferenceManager;

import java.security.Key;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

class PbeCipher {
	/**
	 *  根据签名和随机salt对明文进行加密
	 */
	protected static String encrypt(Context context, String plainText) throws Exception {
		// getBytes and new String in decrypt both use the default charset, so the two directions
		// must run where that charset matches.
		byte[] cipherBytes = encryptBytes(context, plainText.getBytes());
		return CodecUtil.bytesToHex(cipherBytes);
	}

	/**
	 * 根据签名和salt对密文进行解密
	 */
	protected static String decrypt(Context context, String cipherHex) throws Exception {
		byte[] cipherBytes = CodecUtil.hexToBytes(cipherHex);
		byte[] plainBytes = decryptBytes(context, cipherBytes);
		return new String(plainBytes);
	}

	private static byte[] encryptBytes(Context context, byte[] plain) throws Exception {
		Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
		pbeCipher.init(Cipher.ENCRYPT_MODE, getSecretKey(context), getParameterSpec(context));
		return pbeCipher.doFinal(plain);
	}

	private static byte[] decryptBytes(Context context, byte[] cipherText) throws Exception {
		Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
		pbeCipher.init(Cipher.DECRYPT_MODE, getSecretKey(context), getParameterSpec(context));
		return pbeCipher.doFinal(cipherText);
	}

	private static PBEParameterSpec getParameterSpec(Context context) {
		// The hex salt is stored under the key built from DefaultByteValues.emptyByteSlotC. If
		// that entry is lost, a new salt is generated and earlier ciphertext can no longer be
		// decrypted.
		String saltHex = PreferenceManager.getDefaultSharedPreferences(context).getString(new String(DefaultByteValues.emptyByteSlotC), null);
		if (saltHex == null) {
			saltHex = CodecUtil.bytesToHex(generateSalt());
			// commit writes synchronously, so the new salt is stored before this call returns and
			// goes on to use it.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(new String(DefaultByteValues.emptyByteSlotC), saltHex).commit();
		}
		byte[] salt = CodecUtil.hexToBytes(saltHex);
		// Key derivation uses the stored 8-byte salt and 100 iterations; both sides must use the
		// same values.
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100);

		return paramSpec;
	}

	private static Key getSecretKey(Context context) throws Exception {
		// A build signed with a different certificate derives a different key and cannot read
		// existing ciphertext.
		String appSignature = SignatureUtil.getAppSignatureSha1(context);

		PBEKeySpec pbeKeySpec = new PBEKeySpec(appSignature.toCharArray());
		SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWITHMD5andDES");

		SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		return pbeKey;
	}

	private static byte[] generateSalt() {
		// PBEWithMD5AndDES expects an 8-byte salt.
		final int SALT_LENGTH = 8;
		byte salt[] = new byte[SALT_LENGTH];
		Random random = new Random();
		random.nextBytes(salt);
		return salt;
	}

}
