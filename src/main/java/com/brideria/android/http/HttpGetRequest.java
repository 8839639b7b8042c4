/*
 * Runs one HTTP GET off the UI thread and reports it through a callback: first the response
 * object, then the body in chunks, or an error if the URI, protocol or I/O step fails. The finish
 * notification follows on the UI thread whether or not the request succeeded.
 */
package com.brideria.android.http;

import android.os.AsyncTask;
import com.brideria.radiostreams.http.HttpRequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpGetRequest extends AsyncTask<URL, Void, Void> {
	
	private HttpRequestCallback callback = null;
	private String httpUserAgent;
	/**
	 * Connection timeout in milliseconds, 30 seconds by default; it does not cover reading the
	 * body. Set it before execute(), because doInBackground reads it when the task runs.
	 */
	private int httpTimeout = 30000;
	
	public HttpGetRequest(HttpRequestCallback aCallback) {
		
		callback = aCallback;
		
	}
	
	public int getHttpTimeout() {
		return httpTimeout;
	}

	public void setHttpTimeout(int httpTimeout) {
		this.httpTimeout = httpTimeout;
	}

	public String getHttpUserAgent() {
		return httpUserAgent;
	}

	public void setHttpUserAgent(String httpUserAgent) {
		this.httpUserAgent = httpUserAgent;
	}



	@Override
	protected Void doInBackground(URL... params) {
		
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, this.httpTimeout);
				
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpResponse resp = null;
	
		try {
			// Only the first URL is used.
			HttpGet get = new HttpGet(params[0].toURI());
			get.addHeader("Cache-Control", "no-cache");
			
			if (this.httpUserAgent != null) {
				get.addHeader("User-Agent", this.httpUserAgent);
			}
			
			resp = client.execute(get);
			
			callback.onReceiveResponse(resp);
			
			InputStream instream = resp.getEntity().getContent();
			
			byte[]buf = new byte[4096];
			int len = 0;
			
			while ((len = instream.read(buf)) != -1 ) {
				// The same 4096-byte buffer is reused on every pass, so only its first len bytes
				// are valid and the callback must copy them before returning.
				callback.onReceiveData(buf, len);
				
			}
			
			
		} catch (URISyntaxException e) {
			callback.onFailWithError(e);
		} catch (ClientProtocolException e) {
			callback.onFailWithError(e);
		} catch (IOException e) {
			callback.onFailWithError(e);
		} finally {
			// Closes the connection and its content stream, read to the end or not.
			client.getConnectionManager().shutdown();
		}
		
		return null;
	}
	
	
	@Override
	protected void onPostExecute(Void result) {
		
		// Also called after onFailWithError.
		callback.onFinishLoading();
		
	}
	
	
	
}
