/*
 * Sends one HTTP request described by an IHttpRequest and wraps the status code and body text in a
 * DMMHttpResponseVO. execute opens the connection and applies the method, connect timeout and
 * headers. It then lets the IOAuthSign callback sign the connection, writes the body for POST or
 * PUT, and reads either the normal stream or the error stream. The finally block disconnects the
 * connection when a response is returned and also when an IOException escapes.
 */
package com.galratix.asdk.core.api.client;

import com.galratix.asdk.core.api.values.DMMHttpResponseVO;
import com.galratix.asdk.core.api.values.IHttpRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DMMApiClient {

    private DMMApiClient() {
    }

    /**
     * Each call builds a new client, so the synchronized keyword guards no shared instance.
     */
    public synchronized static DMMApiClient getInstance() {
        return new DMMApiClient();
    }

    public IHttpResponse execute(final IHttpRequest request, final IOAuthSign oauthSign)
            throws IOException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.getUrl());
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod(request.getMethod().toUpperCase());
            conn.setConnectTimeout(request.getConnectTimeout());

            //ヘッダ値セット
            for (Map.Entry<String, String> entry : request.getHeaderParams().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            conn.setDoInput(true);

            // Signing comes after the headers are set and before getOutputStream or
            // getResponseCode connect, because request properties can no longer be changed once
            // connected.
            oauthSign.signRequest(conn);

            //PUT,POST
            if (request.isPostOrPut()) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                PrintStream ps = new PrintStream(out);
                ps.print(request.getRequestBody());
                ps.close();
                out.close();
            }

            //呼び出し
            int responseCode = conn.getResponseCode();

            //レスポンス取得
            InputStream in = null;
            // HttpURLConnection throws from getInputStream for error statuses such as 404, so the
            // body is then read from the error stream instead.
            try {
                in = conn.getInputStream();
            } catch (Exception e) {

            }

            if (null == in) {
                try {
                    in = conn.getErrorStream();
                } catch (Exception e) {

                }
            }

            //パースへ渡す
            String response = null;
            if (null != in) {
                StringBuilder buff = new StringBuilder();
                // Decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String readLine = null;
                // readLine drops line terminators, so a multi-line body is joined without
                // separators: "a\nb" becomes "ab".
                while ((readLine = reader.readLine()) != null) {
                    buff.append(readLine);
                }
                reader.close();

                response = buff.toString();
            }

            // response stays null when neither stream could be opened, so callers must accept a
            // null body.
            return new DMMHttpResponseVO(responseCode, response);
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

}
