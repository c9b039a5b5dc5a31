/*
 * Base class for typed API requests. execute builds the URL from the SDK's social API scheme, host
 * and path and lets the subclass append its endpoint. For GET and DELETE it adds the parameter map
 * as query parameters. It then asks the DmmApi for an HTTP request, runs the prepareRequest hook,
 * and adds a JSON body for POST or PUT. It sends the request through the API's client, passing
 * itself as the OAuth signer, and lets the subclass turn the response into T. executeAsync runs
 * the same steps on a background thread and reports to a listener.
 */
package com.galratix.asdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.client.IOAuthSign;
import com.galratix.asdk.core.api.values.IHttpRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

/**
 * APIリクエストの基底クラス 
 * @param <T> 対象のレスポンスオブジェクトクラス
 */
public abstract class DmmRequest<T extends DmmResponse<?>> implements IOAuthSign {

	/**
	 * Stored as given; later checks compare it case-insensitively.
	 */
	private String method = "GET";
	/**
	 * A HashMap, so query parameters and JSON keys come out in no fixed order.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();
	private JSON jsonEncoder = new JSON();
	private DmmApi api;
	private OAuthConsumer consumer;

	public void setOauthConsumer(OAuthConsumer consumer) {
		this.consumer = consumer;
	}
	public DmmRequest(DmmApi api) {
		// Null parameter values are left out of JSON bodies; the query loop skips nulls
		// separately.
		jsonEncoder.setSuppressNull(true);
		this.api = api;
		// The SDK's default consumer signs requests unless setOauthConsumer replaces it before
		// execute.
		this.consumer = DmmSdkCore.newDefaultConsumer();
	}

	/**
	 * リクエスト実行処理
	 * @return 対象のレスポンスオブジェクト
	 * @throws IOException
	 */
	public T execute() throws IOException {
		// The null context is passed through to getDmmResponse.
		return execute(null);
	}
	
	/**
	 * リクエスト実行処理
	 * @return 対象のレスポンスオブジェクト
	 * @throws IOException
	 */
	public T execute(Context context) throws IOException {
		Uri.Builder uriBuilder = getBaseUri();
		buildEndpoint(uriBuilder);
		
		//GET/DELETE の場合
		if(method.equalsIgnoreCase("get")||method.equalsIgnoreCase("delete")) {
			for(Map.Entry<String, Object> entry: parameters.entrySet()) {
				if(entry.getValue() != null) {
					if (entry.getValue() instanceof List<?>) {
						// Empty lists are left out. Non-empty ones become one value joined by
						// Util.join with a "," separator.
						if(((List<?>) entry.getValue()).size() > 0) {
							uriBuilder.appendQueryParameter(entry.getKey(), Util.join((Iterable<?>) entry.getValue(), ","));
						}
						
					} else if (entry.getValue() instanceof Iterable<?>) {
						// Other Iterables are joined even when empty.
						uriBuilder.appendQueryParameter(entry.getKey(), Util.join((Iterable<?>) entry.getValue(), ","));
					} else {
						// Everything else is sent as toString(); an Integer 20 becomes "20".
						uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
					}
				}
			}
		}	

		String url = uriBuilder.build().toString();
		
		Log.d("com.galratix.asdk.api", method+":"+url);
		// Throws InvalidParameterException for a method other than get, post, delete or put.
		IHttpRequest request = api.newHttpRequest(method, url);


		// Runs after the URL is fixed but before any body is set, so subclasses can add headers.
		prepareRequest(request);
		
		if(request.isPostOrPut()) {
			preparePostOrPutRequest(request);
	    }
		
		//debug
		for(Map.Entry<String, String> entry: request.getHeaderParams().entrySet()) {
			Log.d("com.galratix.asdk.api", " "+entry.getKey()+" -> "+entry.getValue());
		}
		
		
		// Passing this lets the client call signRequest on the connection it opens.
		IHttpResponse response = api.getHttpClient().execute(request, this);
		return getDmmResponse(response, context);
	}
	
	protected void preparePostOrPutRequest(IHttpRequest request) throws UnsupportedEncodingException {
		String json = getJson();
		Log.d("com.galratix.asdk.api", json);
		String body = new String(json.getBytes(), "UTF-8");
		// The body is the JSON of the whole parameter map, sent with a JSON content type.
		request.setHeader("Content-Type", "application/json");
		request.setRequestBody(body);	
	}
	
	/**
	 * リクエスト送信前の処理HOOK
	 * @param request
	 */
	protected void prepareRequest(IHttpRequest request) {
		
	}
	
	//OAuth sign
	@Override
	public void signRequest(HttpURLConnection con) {
		defaultSignRequest(con);
	}
	
	//OAuthに署名する
	public void defaultSignRequest(HttpURLConnection con) {
		try {
			// The three OAuth exceptions are wrapped in RuntimeException, because this method
			// declares no checked exceptions.
			consumer.sign(con);
		} catch (OAuthMessageSignerException e) {
			throw new RuntimeException(e);
		} catch (OAuthExpectationFailedException e) {
			throw new RuntimeException(e);
		} catch (OAuthCommunicationException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void executeAsync(final DmmRequestEventListener<T> callback, final Context context) {
        // Posting to the main looper creates and starts the AsyncTask on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                        new AsyncTask<Void, Void, T>() {
                                
                                @Override
                                protected void onCancelled() {
                                        super.onCancelled();
                                }

								@Override
								protected void onPostExecute(T response) {
									// Runs on the main thread after onSuccess or onError. It
									// receives null when execute threw and onException returned
									// true.
									callback.onComplete(response);
								}

								@Override
								protected void onPreExecute() {
									super.onPreExecute();
								}

								@Override
								protected void onProgressUpdate(Void... values) {
									super.onProgressUpdate(values);
								}

								@Override
								protected T doInBackground(Void... params) {
                                        try {
                                                // The subclass decides what isSuccess means for T.
                                                // onSuccess and onError are called on the background
                                                // thread.
                                                T response = DmmRequest.this.execute(context);
                                                if(response.isSuccess()) {
                                                        callback.onSuccess(response);
                                                } else {
                                                        callback.onError(response);
                                                }
                                                return response;
                                        } catch (Exception e) {
                                                // receive checked 
												if (!callback.onException(e)) {
													// throw un-checked
													throw new RuntimeException(e);
												}
                                        }
                                        // Reached only when onException returned true; otherwise
                                        // the rethrown RuntimeException ends the background task.
                                        return null;
                                }

                        }.execute();
                }
        });
	}	
	
	/**
	 * 具象クラスの固有のパスをBuilderに追加する
	 * @param uri Uri.Builderオブジェクト
	 */
	protected abstract void buildEndpoint(Uri.Builder uri);
	
	/**
	 * 具象クラスが、レスポンスから適切なレスポンスオブジェクトを構築するのに用いる  
	 * @param response HTTPレスポンス
	 * @return DmmResponseの継承クラスクラスオブジェクト
	 * @throws IOException
	 */
	protected abstract T getDmmResponse(IHttpResponse response, Context context) throws IOException;
	
	
	/**
	 * 各ユーザ環境のベースURLを発行する。共通の環境依存処理を入れるのはここ <br>
	 * @return ベースURI
	 */
	protected Uri.Builder getBaseUri() {
		// The endpoint parts are read from DmmSdkCore on every call, so changes to them apply to
		// the next request.
		Uri.Builder uri = new Uri.Builder();
		uri.scheme(DmmSdkCore.getSocialApiEndpoints().getScheme());
		uri.authority(DmmSdkCore.getSocialApiEndpoints().getHost());
		uri.path(DmmSdkCore.getSocialApiEndpoints().getEndpoint());

		return uri;
	}

	/**
	 * リクエストパラメータをJSON文字列に変換する
	 * @return JSONデータ
	 */
	protected String getJson() {
		// Encodes the whole parameter map; used for POST and PUT bodies.
		return getJsonEncoder().format(parameters);
	}
	
	public String getMethod() {
		return this.method;
	}

	public void setMethod(String method) {
		// Null is rejected here; an unsupported method name is caught only later, in
		// newHttpRequest.
		if(method == null) {
			throw new InvalidParameterException();
		}
		this.method = method;
	}
	
	DmmApi getApi() {
		return api;
	}
	protected Map<String, Object> getParameters() {
		return parameters;
	}
	protected JSON getJsonEncoder() {
		return jsonEncoder;
	}
	
	
	
	
}
