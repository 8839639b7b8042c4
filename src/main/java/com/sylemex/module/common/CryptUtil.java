/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key and the IV are
 * each 16 characters, built by XORing an embedded array with a salt array position by position.
 * Ciphertext is Base64 text in which '+', '/' and '=' are swapped for '-', '_' and ','; decrypt
 * reverses that swap before decoding. The public encryptData and decryptData wrap the private
 * routines and return an empty string on any failure instead of throwing. encryptHash separately
 * returns a lowercase hex SHA-256 digest.
 */
package com.sylemex.module.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class CryptUtil {
    /**
     * AES-128 needs a 16-byte key and IV, so these arrays must keep 16 entries and the derived
     * characters must each encode to a single byte.
     */
    private static final char ENCRYPT_KEY[] = {
                    'r', 'W', '9', 't', 'Q', 'm',
                    '2', 'x', 'L', 'e', '8', 'v',
                    'N', 'c', '4', 'k'
                                              };
    private static final char ENCRYPT_IV[] = {
                    'h', '5', 'P', 'z', 'e', '1',
                    'J', 'u', '7', 's', 'D', 'q',
                    '3', 'y', 'B', 'g'
                                                };
    private static final char ENCRYPT_SALT[] = {
                    'S', 'A', 'L', 'T', '_', 'P',
                    'L', 'A', 'C', 'E', 'H', 'O',
                    'L', 'D', 'E', 'R'
            };

    private static final String getEncryptKey() {
        StringBuffer sb = new StringBuffer();
        // Each key character is XORed with the salt character at the same index, so the salt must
        // be at least as long as the key.
        for (int i = 0; i < ENCRYPT_KEY.length; i++) sb.append((char)(ENCRYPT_KEY[i] ^ ENCRYPT_SALT[i]));
        return sb.toString();
    }

    private static final String getEncryptIv() {
        StringBuffer sb = new StringBuffer();
        // The loop bound comes from ENCRYPT_KEY but indexes ENCRYPT_IV, so the IV array must stay
        // exactly as long as the key array.
        for (int i = 0; i < ENCRYPT_KEY.length; i++) sb.append((char)(ENCRYPT_IV[i] ^ ENCRYPT_SALT[i]));
        return sb.toString();
    }

    private static final String encrypt(String key, String iv, String str, boolean utf8) throws Exception {
        // Input judged empty by CommonUtil.isEmpty is rejected before any cipher work, and every
        // failure is rethrown as an Exception with an empty message, so callers cannot tell causes
        // apart.
        if (CommonUtil.isEmpty(str)) throw new Exception("");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            byte[] buff = utf8 ? cipher.doFinal(str.getBytes("UTF-8")) : cipher.doFinal(str.getBytes());
            // Example: a 5-byte plaintext pads to one 16-byte block, which Base64 turns into 24
            // characters ending in "==", and those become ",," after the swap.
            return (new String(Base64.encodeBase64(buff))).replace('+', '-').replace('/', '_').replace('=', ',');
        } catch (Exception e) {
            throw new Exception("");
        }
    }

    private static final String decrypt(String key, String iv, String str, boolean utf8) throws Exception {
        if (CommonUtil.isEmpty(str)) throw new Exception("");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            // The swap must be undone before Base64 decoding, which expects the standard alphabet
            // with '+', '/' and '='.
            str = str.replace('-', '+').replace('_', '/').replace(',', '=');
            byte[] buff = cipher.doFinal(Base64.decodeBase64(str.getBytes()));
            return utf8 ? new String(buff, "UTF-8") : new String(buff);
        } catch (Exception e) {
            throw new Exception("");
        }
    }

    private static final String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        String result = "";
        for (int i = 0, n = bytes.length; i < n; i++) {
            // Bytes below 16 get a leading zero so each byte yields exactly two hex digits, for
            // example 0x0a becomes "0a".
            if ((bytes[i] & 0xff) < 16) result = result + "0" + Integer.toHexString((0xff & bytes[i]));
            else result = result + Integer.toHexString((0xff & bytes[i]));
        }
        return result;
    }

    private static final byte[] hexToBytes(String hex) {
        if (hex == null) return null;
        // Input shorter than two characters gives null; nBytes rounds down, so an odd trailing
        // digit is ignored, for example "abc" gives the single byte 0xab.
        if (hex.length() < 2) return null;
        else {
            int nBytes = hex.length() / 2;
            byte[] bytes = new byte[nBytes];
            for (int i = 0; i < nBytes; i++) bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return bytes;
        }
    }

    public static final String decryptData(String str) {
        try {
            return decrypt(getEncryptKey(), getEncryptIv(), str, true);
        } catch (Exception e) {
            // On failure a caller gets the same empty string it would get back for an empty input;
            // the stack trace is printed only when the flag is set.
            if(Constants.isDecrypt)
                LOG.printStackTrace(e);
            return "";
        }
    }

    public static final String encryptData(String str) {
        try {
            return encrypt(getEncryptKey(), getEncryptIv(), str, true);
        } catch (Exception e) {
            if(Constants.isEncrypt)
                LOG.printStackTrace(e);
            return "";
        }
    }

    public static String encryptHash(String p_target){

        MessageDigest md = null;
        try{
            md = MessageDigest.getInstance("SHA-256");
        }catch(Exception e){
            // Returns null when SHA-256 is unavailable, unlike the empty string that the cipher
            // wrappers return.
            return null;
        }

        md.reset();

        try {
            md.update(p_target.getBytes("UTF-8"));
            md.digest();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] Data = p_target.getBytes();
        // The earlier digest() call finishes and resets the MessageDigest, so the UTF-8 update
        // does not carry over; the value returned is the SHA-256 of p_target's default-charset
        // bytes.
        byte[] digest = md.digest(Data);
        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < digest.length ; i++){
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so 0x05
            // becomes "105" and then "05", giving 64 characters in all.
            sb.append(Integer.toString( (digest[i]&0xff) + 0x100 , 16).substring(1));
        }

        return sb.toString();

    }

}
