/*
 * Encrypts and decrypts preference strings with AES in CBC mode with PKCS5 padding, rebuilding the
 * key and IV on each call by XORing fixed character arrays with a salt array. encryptData and
 * decryptData are the public entry points; they swallow failures and return an empty string, which
 * CommonUtil's preference methods depend on. Ciphertext is Base64 with '+', '/' and '=' replaced
 * by '-', '_' and ',', and decrypt undoes that swap before decoding.
 */
package com.sylemex.module.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class CryptUtil {
	private static final char[] ENCRYPT_KEY = { 'T', '7', 'k', 'P', '2', 'd','W', 'z', 'n', '4', 'C', 'q', '8', 'G', 'x', 'M' };
	private static final char[] ENCRYPT_IV = { 'b', 'Q', '6', 'v', 'H', 'e','3', 'K', 'y', 'R', '9', 'u', 'F', 'j', '2', 'Z' };
	private static final char[] ENCRYPT_SALT = { 'a', 'b', 'c', 'd', 'e', 'f','g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p' };

	/**
	 * Both switches are true, so encryptData and decryptData always run AES; setting one false
	 * makes that method return its input unchanged.
	 */
	private static final boolean isEncrypt = true;
	private static final boolean isDecrypt = true;
	
	private static final String getEncryptKey() {
		StringBuffer buffer = new StringBuffer();
		// Combines each key character with the salt character at the same index.
		for (int i = 0; ENCRYPT_KEY.length > i; i++) {
			buffer.append((char) (ENCRYPT_KEY[i] ^ ENCRYPT_SALT[i]));
		}
		return buffer.toString();
	}

	private static final String getEncryptIv() {
		StringBuffer buffer = new StringBuffer();
		// Loops over ENCRYPT_KEY.length, so the IV and salt arrays must stay at least that long or
		// indexing throws.
		for (int i = 0; ENCRYPT_KEY.length > i; i++) {
			buffer.append((char) (ENCRYPT_IV[i] ^ ENCRYPT_SALT[i]));
		}
		return buffer.toString();
	}

	private static final String encrypt(String key, String iv, String value, boolean bUTF8) throws Exception {
		if (CommonUtil.isEmpty(value)) {
			throw new Exception("[암호화] 평문이 널이거나 글자가 없습니다.");
		}

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// key.getBytes() uses the platform default charset; AES accepts only 16, 24 or 32 key
			// bytes and CBC needs a 16-byte IV, otherwise init throws and encryptData returns an
			// empty string.
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			byte[] rawEncrypt = null;

			// PKCS5 padding rounds up to the next 16-byte block: a 5-byte "hello" yields 16 bytes
			// and 24 Base64 characters ending in ",,", while a 16-byte input gains a full padding
			// block and yields 32 bytes.
			if(bUTF8)
				rawEncrypt = cipher.doFinal(value.getBytes("UTF-8"));
			else
				rawEncrypt = cipher.doFinal(value.getBytes());
			String urlEncoded = new String(Base64.encodeBase64(rawEncrypt));
			urlEncoded = urlEncoded.replace('+', '-');
			urlEncoded = urlEncoded.replace('/', '_');
			urlEncoded = urlEncoded.replace('=', ',');
			return urlEncoded;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	private static final String decrypt(String key, String iv, String value, boolean bUTF8) throws Exception {
		if (CommonUtil.isEmpty(value)) {
			throw new Exception("[복호화] 데이터가 없거나 널입니다.");
		}

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			String urlEncoded = value;
			urlEncoded = urlEncoded.replace('-', '+');
			urlEncoded = urlEncoded.replace('_', '/');
			urlEncoded = urlEncoded.replace(',', '=');

			byte[] rawEncrypt = Base64.decodeBase64(urlEncoded.getBytes());
			// A wrong key, altered text or text that was never encrypted usually fails the padding
			// check here; the exception is rewrapped and decryptData turns it into an empty
			// string.
			byte[] rawDecrypted = cipher.doFinal(rawEncrypt);
			if(bUTF8)
				return new String(rawDecrypted, "UTF-8");
			else
				return new String(rawDecrypted);

		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	private static final String bytesToHex(byte[] bytes) {
		if (null == bytes) {
			return null;
		}
		String hex = "";
		int intVal = 0;
		for (int i = 0, len = bytes.length; i < len; i++) {
			intVal = bytes[i] & 0xff;
			if (intVal < 0x10) {
				hex += "0" + Integer.toHexString(intVal);
			} else {
				hex += Integer.toHexString(intVal);
			}
		}
		return hex;
	}

	private static final byte[] hexToBytes(String hex) {
		if (null == hex) {
			return null;
		}
		if (2 > hex.length()) {
			return null;
		}

		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) Integer.parseInt(
					hex.substring(2 * i, (2 * i + 2)), 16);
		}

		return bytes;
	}

	public static final String decryptData(String cipher) {
		if (isDecrypt) {
			try {
				return decrypt(getEncryptKey(), getEncryptIv(), cipher, true);
			}
			catch (Exception e) {
				LOG.printStackTrace(e);
				return "";
			}
		}
		return cipher;
	}

	public static final String encryptData(String data) {
		if (isEncrypt) {
			try {
				return encrypt(getEncryptKey(), getEncryptIv(), data, true);
			}
			catch (Exception e) {
				LOG.printStackTrace(e);
				return "";
			}
		}
		return data;
	}
	
	/**
	 * Works like CommonUtil.encryptHash except the final digest hashes UTF-8 bytes, so for
	 * non-ASCII input the two methods can return different hex.
	 */
	public static String encryptHash(String value) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
			return null;
		}
		md.reset();
		try {
			md.update(value.getBytes("UTF-8"));
			md.digest();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}		
		byte[] digest = md.digest(value.getBytes(StandardCharsets.UTF_8));
		
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			hexString.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));
		}
		 
		return hexString.toString();
	}
}
