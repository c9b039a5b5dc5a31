/*
 * Abstract base for the API facades. On construction each instance takes the SDK's default HTTP
 * client. Unless the settings report environment "prod" together with development mode "release",
 * it also installs a process-wide default SSL socket factory for HttpsURLConnection, built from
 * the platform's default trust store. Static getters hand out one shared DmmBatchApi and one
 * shared DmmRequestApi. Request objects call newHttpRequest and getHttpClient on the instance they
 * were built with, to turn a method and URL into a request and to send it.
 */
package com.galratix.asdk.api;

import android.util.Log;

import com.galratix.asdk.core.api.client.DMMApiClient;
import com.galratix.asdk.core.api.values.DMMHttpRequestVO;
import com.galratix.asdk.core.api.values.IHttpRequest;

import java.io.IOException;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * DMMゲームプラットフォーム向け APIの基底クラス
 * 各種APIへアクセス用のクラス生成や、HTTPクライアントの初期化を担う
 * 
 */
public abstract class DmmApi {

	/**
	 * Static so one instance is shared by all callers; getBatchApi creates it on first use.
	 */
	private static DmmBatchApi DMM_BATCH_API;
	private static DmmRequestApi DMM_REQUEST_API;
	
	/**
	 * DmmRequest.execute sends every request through this client, so it must be set before any
	 * request runs.
	 */
	private DMMApiClient httpClient;
	
	protected DmmApi() {
		initialize();
	}
	
	private void initialize() {
		this.httpClient = DmmSdk.getDefaultHttpClient();
		
		String env = DmmSdk.getSettings().getEnvironment();
		String dev = DmmSdk.getSettings().getDevelopmentMode();
		// Only the exact pair "prod"/"release" skips the SSL setup. For example, "prod" with
		// "debug", or a null environment, installs it, because "prod".equals(null) is false.
		if (!("prod".equals(env) && "release".equals(dev))) {			
			trustAllCertificates();
		}								
	}
	

	/**
	 * このアプリケーションのデバッグ用途向けに、プラットフォーム標準の証明書チェックを用いるSSL設定を行う。
	 */
	public void trustAllCertificates() {		
		try {
			// Create trust managers backed by the platform's default trust store
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory fall back to the platform's default trust store.
			tmf.init((KeyStore) null);
			final TrustManager[] trustManagers = tmf.getTrustManagers();
	
			// Install the trust managers
			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManagers, new SecureRandom());
	
			// Create an ssl socket factory with these trust managers
			final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			// This static setter changes the default for every HttpsURLConnection opened
			// afterwards in the process, not only this API's client. It runs again each time a
			// DmmApi is constructed outside release settings.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
		} catch (Exception e) {
			// Any failure is only logged at debug level. The previous default factory stays in
			// place, and construction continues.
			Log.d("Debug Function::", "trustAllCertificates: " + e.getMessage());
		}
	}


	
	/** 
	 * @class UncertifiedSSLSocketFactory
	 */
	public static class UncertifiedSSLSocketFactory extends SSLSocketFactory
	{
	    /**
	     * SSLContext.getInstance can throw NoSuchAlgorithmException in this field initializer,
	     * which is one reason the constructor declares that exception.
	     */
	    private SSLContext sslContext = SSLContext.getInstance("TLS");
	
	    /**
	     * The truststore goes both to the Apache superclass and to a separate TLS context built
	     * from the same trust managers. The two createSocket overrides make sockets from that
	     * context.
	     */
	    public UncertifiedSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	    {
	        super(truststore);
	
	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        tmf.init(truststore);
	
	        sslContext.init(null, tmf.getTrustManagers(), null);
	    }
	
	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	    {
	        // Layers TLS over an already connected socket, for example one opened through a proxy;
	        // autoClose decides whether closing the TLS socket closes the underlying one.
	        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	    }
	
	    @Override
	    public Socket createSocket() throws IOException
	    {
	        return sslContext.getSocketFactory().createSocket();
	    }
	} 
	
	/**
	 * Creates the shared batch API on first call; later calls return the same object.
	 */
	public static DmmBatchApi getBatchApi() {
		if(DMM_BATCH_API == null){
			DMM_BATCH_API = new DmmBatchApi();
		}
		return DMM_BATCH_API;
	}
	
	public static DmmRequestApi getRequestApi() {
		if(DMM_REQUEST_API == null){
			DMM_REQUEST_API = new DmmRequestApi();
		}
		return DMM_REQUEST_API;			
	}

	/**
	 * The method is matched case-insensitively and stored in lower case, so "GET" becomes "get".
	 * Any other name, such as "PATCH", throws InvalidParameterException. A null method fails with
	 * NullPointerException at the first equalsIgnoreCase call.
	 */
	public IHttpRequest newHttpRequest(String method, String url) {
		DMMHttpRequestVO request = new DMMHttpRequestVO();
		request.setUrl(url);

		if(method.equalsIgnoreCase("get")) {
			request.setMethod("get");
		} else 	if(method.equalsIgnoreCase("post")) {
			request.setMethod("post");
		} else	if(method.equalsIgnoreCase("delete")) {
			request.setMethod("delete");
		} else	if(method.equalsIgnoreCase("put")) {
			request.setMethod("put");
		} else {
			throw new InvalidParameterException();
		}	

		return request;					
	}
	

	/**
	 * DMM API実行に用いるのHTTPクライアントを取得する。
	 * @return 設定されたDMM HTTP Client
	 */
	public DMMApiClient getHttpClient() {
		return httpClient;
	}

	/**
	 * DMM API実行に用いるHTTPクライアントを設定する。
	 * @param dmmHttpClient インターフェイスを実装したHTTPクライアント
	 */
	public void setHttpClient(DMMApiClient dmmHttpClient) {
        // Rejecting null means that, once this setter has been used, getHttpClient never returns
        // null to DmmRequest.execute.
        if(dmmHttpClient == null) {
                throw new InvalidParameterException();
        }
        this.httpClient = dmmHttpClient;
	}

	
	
	
	
}
