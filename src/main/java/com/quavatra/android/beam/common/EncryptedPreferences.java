/*
 * Stores string values in a private SharedPreferences file, each value AES-encrypted in CBC mode
 * under a key derived from a password, with preference names optionally encrypted as well. The
 * constructor creates the three ciphers, initializes them from the password and only then opens
 * the file. setValue encrypts and writes, getValue reads and decrypts, and removeValue deletes.
 * All three first pass the caller's key through the same name mapping, so reading needs the
 * password and encryptKeys setting used when writing.
 */
package com.quavatra.android.beam.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {
    private final SharedPreferences preferences;
    private final Cipher cbcEncryptor;
    /**
     * One Cipher holds one mode at a time, so encrypting and decrypting need separate objects. All
     * three are shared by every call, so one instance must not be used from several threads at
     * once.
     */
    private final Cipher cbcDecryptor;
    private final Cipher ecbCipher;
    private final boolean encryptKeys;

    public EncryptedPreferences(Context context, String fileName, String password, boolean encryptKeys) {
        try {
            // Created before initCiphers because createIv reads the block size of cbcEncryptor.
            cbcEncryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbcDecryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            initCiphers(password);

            preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            // Both checked failures leave as an unchecked CryptoException, so construction fails
            // at runtime with the cause attached.
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    protected void initCiphers(String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec ivSpec = createIv();
        SecretKeySpec secretKey = createKey(password);

        cbcEncryptor.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        cbcDecryptor.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        // Only ever encrypts: stored names are found by encrypting the key again, never by
        // decrypting.
        ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    protected IvParameterSpec createIv() {
        byte[] iv = new byte[cbcEncryptor.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, cbcEncryptor.getBlockSize());
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        return ivParams;
    }

    protected SecretKeySpec createKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = hashKey(password);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        return key;
    }

    protected byte[] hashKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        // SHA-256 gives 32 bytes whatever the password length, so the key is always AES-256.
        byte[] keyBytes = md.digest(password.getBytes("UTF-8"));
        return keyBytes;
    }

    public void setValue(String key, String value) {
        // A null value deletes the entry, so getValue then returns null, just as for a key never
        // set.
        if (value == null) {
            preferences.edit().remove(encryptKey(key)).commit();
        } else {
            storeEncrypted(encryptKey(key), value);
        }
    }

    public void removeValue(String key) {
        preferences.edit().remove(encryptKey(key)).commit();
    }

    public String getValue(String key) {
        // Both lookups encrypt the key again; since the name cipher gives the same output each
        // time, both hit the same entry.
        if (preferences.contains(encryptKey(key))) {
            String encrypted = preferences.getString(encryptKey(key), "");
            // A value written under another password fails here with CryptoException or decodes to
            // garbled text.
            return decrypt(encrypted);
        }
        return null;
    }

    // keys use the deterministic ECB cipher so the same key always maps to the same stored name
    private String encryptKey(String key) {
        return encryptKeys ? encrypt(key, ecbCipher) : key;
    }

    private void storeEncrypted(String key, String value) {
        String s = encrypt(value, cbcEncryptor);
        preferences.edit().putString(key, s).commit();
    }

    protected String encrypt(String value, Cipher cipher) {
        byte[] bytes;
        try {
            bytes = doCipher(cipher, value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
        // PKCS5 padding rounds up to whole 16-byte blocks and always adds at least one byte: 5
        // bytes become 16, or 24 Base64 characters, and 16 bytes become 32, or 44. NO_WRAP keeps
        // the result on one line.
        String result = Base64.encodeToString(bytes, Base64.NO_WRAP);

        return result;
    }

    protected String decrypt(String cipherText) {
        // Malformed Base64 throws IllegalArgumentException here, outside doCipher, so it is not
        // wrapped in CryptoException.
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);

        byte[] buf = doCipher(cbcDecryptor, data);

        String result;
        try {
            result = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

        return result;
    }

    private static byte[] doCipher(Cipher cipher, byte[] data) {
        try {
            // doFinal returns the cipher to its initialized state, so the shared ciphers can be
            // used again on the next call. Any failure, such as bad padding, is rethrown as
            // CryptoException.
            byte[] buf = cipher.doFinal(data);
            return buf;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

}
