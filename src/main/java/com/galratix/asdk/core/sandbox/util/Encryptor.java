/*
 * Encrypts and decrypts strings with AES under a 128-bit key derived from an ID kept in
 * SaveLoginInfo. generateKey creates and saves a random UUID when no ID exists, hashes it with
 * SHA-1 and keeps the first 16 bytes. The string helpers derive the key again on every call and
 * carry ciphertext as unpadded Base64. Decryption therefore succeeds only while the stored ID
 * stays the same.
 */
package com.galratix.asdk.core.sandbox.util;

import android.content.Context;
import android.util.Base64;

import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.sandbox.entity.SaveLoginInfo;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {
    private final static int KEY_LENGTH_BITS = 128;
    /**
     * 128 / 8 = 16 bytes.
     */
    private final static int KEY_LENGTH_BYTES = KEY_LENGTH_BITS / 8;
    private final static String ALGO_AES = "AES";

    private Encryptor() {
    }

    public static Key generateKey(Context context) {
        try {
            SaveLoginInfo saveLoginInfo = new SaveLoginInfo(context);
            String uuid = saveLoginInfo.getId();
            if (DmmCommonUtil.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                saveLoginInfo.setId(uuid);
            }
            byte[] bytes = uuid.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(bytes);
            // SHA-1 yields 20 bytes; only bytes 0 to 15 form the key.
            return new SecretKeySpec(digest, 0, KEY_LENGTH_BYTES, "AES");
        } catch (Exception e) {
            // Any failure, including the digest or encoding lookup, surfaces unchecked.
            throw new RuntimeException(e);
        }
    }

    public static Key getKey(byte[] bytes) {
        byte[] keyBytes = new byte[KEY_LENGTH_BYTES];
        // Input is cut or filled to exactly 16 bytes: a 20-byte array keeps its first 16 bytes,
        // and a 10-byte array gets 6 zero bytes appended.
        for (int i = 0; i < KEY_LENGTH_BYTES; i++) {
            if (i < bytes.length) {
                keyBytes[i] = bytes[i];
            } else {
                keyBytes[i] = 0;
            }
        }
        return new SecretKeySpec(keyBytes, ALGO_AES);
    }

    public static byte[] encrypt(byte[] bytes, Key key) throws GeneralSecurityException {
        // With only "AES" named, the provider's default mode and padding apply, so encrypt and
        // decrypt must use the same provider defaults.
        Cipher cipher = Cipher.getInstance(ALGO_AES);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(bytes);
    }

    public static byte[] decrypt(byte[] bytes, Key key) {
        try {
            Cipher cipher = Cipher.getInstance(ALGO_AES);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(bytes);
        } catch (BadPaddingException ex) {
            Log.d("com.galratix.asdk.core.sandbox.util", "鍵の不一致");
            ex.printStackTrace();
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }
        // Reached after any cipher failure, so callers get null rather than an exception.
        return null;
    }

    public static String getEncryptString(Context context, String plainString) {
        if (!DmmCommonUtil.isEmpty(plainString)) {
            Key encryptKey = generateKey(context);
            try {
                // getBytes() uses the platform default charset, and getDecryptedString decodes
                // with the same default.
                byte[] values = encrypt(plainString.getBytes(), encryptKey);
                return Base64.encodeToString(values, Base64.NO_PADDING);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String getDecryptedString(Context context, String encryptedString) {
        if (!DmmCommonUtil.isEmpty(encryptedString)) {
            Key decryptKey = generateKey(context);
            try {
                byte[] values = Base64.decode(encryptedString, Base64.NO_PADDING);
                // When decrypt returns null, the String constructor throws; the catch below
                // absorbs it and the method returns null.
                return new String(decrypt(values, decryptKey));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

}
