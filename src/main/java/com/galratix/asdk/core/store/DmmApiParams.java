package com.galratix.asdk.core.store;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Smartphone API のパラメータ生成。
 */
public final class DmmApiParams {
    /**
     * 認証キーの方式。
     */
    private static final String AUTH_METHOD = "HmacSHA256";

    private DmmApiParams() {
        // do nothing.
    }

    /**
     * パラメータを JSON にする。
     * @param params パラメータ
     * @return JSON 文字列
     */
    public static String getJson(final Map<String, String> params) {
        // The JSON follows the map's iteration order. The same entries in another order give a
        // different string, and so a different hash.
        return new Gson().toJson(params);
    }

    /**
     * 認証キーを生成する。
     * @param json 署名する JSON 文字列
     * @param key  署名のキー
     * @return HmacSHA256 の値 (小文字の16進数)
     */
    public static String getHash(final String json, final String key) {
        final byte[] hash;
        try {
            final Mac mac = Mac.getInstance(AUTH_METHOD);
            // The key and the JSON are both hashed as UTF-8 bytes.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AUTH_METHOD));
            hash = mac.doFinal(json.getBytes(StandardCharsets.UTF_8));
        } catch (final GeneralSecurityException e) {
            // HmacSHA256 is an algorithm every Java platform must provide, so this is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        final StringBuilder hex = new StringBuilder(hash.length * 2);
        for (final byte b : hash) {
            // Two lowercase hex digits per byte, high nibble first. The masks make negative bytes
            // work: 0xAF (-81) gives "af". The 32-byte hash becomes 64 characters.
            hex.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return hex.toString();
    }
}
