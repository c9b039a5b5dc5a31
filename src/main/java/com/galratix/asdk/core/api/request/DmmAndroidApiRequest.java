/*
 * Base for requests to the Android app JSON endpoint, which are always sent as POST.
 * preparePostOrPutRequest builds a form-encoded body of message, appid, params and authkey. The
 * authkey is the lowercase hex HMAC-SHA256 of the params string, keyed with AUTH_KEY. Subclasses
 * set the message name in their constructor and override getParams to supply the JSON payload; the
 * default payload is an empty string.
 */
package com.galratix.asdk.core.api.request;

import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.response.DmmAndroidApiResponse;
import com.galratix.asdk.core.api.values.IHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class DmmAndroidApiRequest<T extends DmmAndroidApiResponse<?>> extends DmmRequest<T> {

    protected static final String END_POINT = "https://www.appstore.example/service/-/json/=/method=AndroidApp";

    protected static final String APP_ID = "YOUR_APP_ID";

    protected static final String AUTH_KEY = "YOUR_AUTH_KEY";

    protected static final String AUTH_METHOD = "HmacSHA256";

    /**
     * Lowercase digits, so bytesToHex output is lowercase.
     */
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();


    public DmmAndroidApiRequest(DmmApi dmmAPI) {
        super(dmmAPI);
        setMethod("POST");
    }


    @Override
    protected Uri.Builder getBaseUri() {
        // The endpoint is fixed and does not depend on the SDK development mode.
        return Uri.parse(END_POINT).buildUpon();
    }

    /**
     * Adds no path or query, so requests go to END_POINT as parsed.
     */
    @Override
    protected void buildEndpoint(final Uri.Builder builder) {

    }

    @Override
    protected void preparePostOrPutRequest(IHttpRequest request) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        body.append(makePostParam("message", getMessage()));
        body.append('&');
        body.append(makePostParam("appid", APP_ID));
        body.append('&');
        // Read once so the params field and the MAC input are the same string.
        String params = getParams();
        body.append(makePostParam("params", params));
        body.append('&');

        try {
            // Both the key and the params use String.getBytes with the platform default charset,
            // so non-ASCII params hash according to that charset.
            SecretKeySpec secrets = new SecretKeySpec(AUTH_KEY.getBytes(), AUTH_METHOD);
            Mac mac = Mac.getInstance(AUTH_METHOD);
            mac.init(secrets);
            byte[] authkey = mac.doFinal(params.getBytes());
            body.append(makePostParam("authkey", bytesToHex(authkey)));

        } catch (NoSuchAlgorithmException e) {
            // Checked crypto failures are rethrown unchecked because the method declares only
            // UnsupportedEncodingException.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
        Log.d("com.galratix.asdk.core.api", body.toString());
        request.setRequestBody(body.toString());

    }

    /**
     * パラメータのエンコード
     */
    private String makePostParam(final String key, final String value)
            throws UnsupportedEncodingException {

        // URLEncoder escapes '&' and '=' and turns spaces into '+', so a value such as "a b&c"
        // becomes "a+b%26c" and cannot split the body; a null key or value throws
        // NullPointerException.
        StringBuilder param = new StringBuilder()
                .append(URLEncoder.encode(key, "UTF-8"))
                .append('=')
                .append(URLEncoder.encode(value, "UTF-8"));

        return param.toString();
    }


    private String message;

    protected String getMessage() {
        return message;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected String getParams() {
        return "";
    }

    /**
     * Each byte becomes two hex digits, high nibble first: 0xA7 gives v=167, 167>>>4=10 ('a') and
     * 167&0x0F=7 ('7'), so "a7". The & 0xFF stops negative bytes from sign-extending, and a
     * 32-byte HMAC yields 64 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
