/*
 * Sends a page-view access log as one HTTP GET to a fixed URL carrying the SDK's user id and app
 * id, with a guest marker added for guest play. sendLog records the flag on the shared instance
 * and calls sendPvAsync. That method posts to the main looper, which starts an AsyncTask so the
 * request runs on a background thread. Failures are swallowed, and the caller gets no result.
 */
package com.galratix.asdk.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galratix.asdk.core.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * アクセスログ送信
 */
public class DmmPvLogger {
	/**
	 * Begins with "&" because it is appended after the query string already built from URL_FORMAT.
	 */
	private static final String LOGTYPE_GUEST = "&logtype=guest";
	private static DmmPvLogger instance;
	private boolean isGuestPlay;
	private static final String URL_FORMAT = "https://log-netgame.example/freegame_app_access.php?user_id=%s&app_id=%s&device=android_app";

	/**
	 * ロガー取得
	 * @return ロガーインスタンス
	 */
	public static DmmPvLogger getInstance(){
		if(instance == null){
			instance = new DmmPvLogger();
		}
		return instance;
	}

	/**
	 * @param isGuestPlay ゲストプレイかどうか
	 */
	public void sendLog(boolean isGuestPlay) {
		// The flag is stored on the shared instance; sendPvAsync hands each send the value it had
		// at this call, so a second call before sending does not change it.
		this.isGuestPlay = isGuestPlay;
		sendPvAsync();
	}
	
	private void sendPv(boolean isGuestPlay) {
		Log.d("com.galratix.asdk.api", "DmmPvLogger#Log send");
		String appId = DmmSdk.getSettings().getAppId();
		String userId = DmmSdk.getSettings().getUserId();
		// If either id is null or empty, no request is sent.
		if(appId == null || appId.isEmpty() || userId == null || userId.isEmpty()) {
			return;
		}
		// The single-argument URLEncoder.encode uses the platform default charset. A user id "a b"
		// becomes "a+b".
		String url = String.format(URL_FORMAT, URLEncoder.encode(userId), URLEncoder.encode(appId));
		if(isGuestPlay) url += LOGTYPE_GUEST;
		HttpURLConnection con = null;
		
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			// getResponseCode performs the request; the body is never read.
			int status = con.getResponseCode();
			if(status == HttpURLConnection.HTTP_OK) {
				DmmSdk.getDefaultHttpClient();
			}
		} catch (IOException e) {
			// pass
		} finally {
			if(con != null) {
				// Runs whether the request succeeded, failed or threw, releasing the connection.
				con.disconnect();
			}	
		}
		
	}
	
	protected void sendPvAsync() {
        final boolean guestPlay = isGuestPlay;
        // Posting to the main looper creates and starts the AsyncTask on the UI thread, even when
        // sendLog is called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                        	sendPv(guestPlay);
                        } catch (Exception e) {
                            //pass
                        }
                        return null;
                    }

                }.execute();
            }
        });
	}
	
}
