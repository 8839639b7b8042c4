/*
 * Runs one HTTP GET on an AsyncTask background thread with Apache HttpClient and reports through
 * an HttpRequestCallback: the response first, then the body in chunks and onFinishLoading, or
 * onFailWithError instead. A custom redirect handler records the Location of each 301 or 302
 * response, and the callback's isRedirectRequested decides whether the client follows it. If the
 * final response is still a 301 or 302, the recorded location is sent as the data in place of a
 * body. Only the first URL passed to execute is used, and with onPostExecute empty every callback
 * runs on the background thread.
 */
package com.brideria.radiostreams.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public class HttpGetRequest extends AsyncTask<URL, Void, Void> {
    private HttpRequestCallback callback = null;
    /**
     * In milliseconds and applied as the connection timeout only; set it before execute, since
     * doInBackground reads it then.
     */
    private int httpTimeout = 30000;
    private boolean isRedirected = false;
    /**
     * Written by the redirect handler and read by getLocationURI and after the request; it stays
     * empty when no Location header is found.
     */
    private String redirectedUrl = "";
    /**
     * Null means no User-Agent header is sent.
     */
    private String httpUserAgent;

    public HttpGetRequest(HttpRequestCallback httpRequestCallback) {
        this.callback = httpRequestCallback;
    }

    public int getHttpTimeout() {
        return this.httpTimeout;
    }

    public void setHttpTimeout(int httpTimeOut) {
        this.httpTimeout = httpTimeOut;
    }

    public String getHttpUserAgent() {
        return this.httpUserAgent;
    }

    public void setHttpUserAgent(String httpUserAgent) {
        this.httpUserAgent = httpUserAgent;
    }


    @Override
    protected Void doInBackground(URL... params) {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, this.httpTimeout);
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
        defaultHttpClient.setRedirectHandler(new RedirectHandler() {
            @Override
            public boolean isRedirectRequested(HttpResponse httpResponse, HttpContext httpContext) {
                // The callback is asked about every response, redirect or not, before the status
                // is checked.
                if (callback.isRedirectRequested(httpResponse, httpContext)) {
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Only 301 and 302 count as redirects; a 303 or 307, for example, is not
                    // followed and is returned as it is.
                    if (statusCode != HttpStatus.SC_MOVED_PERMANENTLY && statusCode != HttpStatus.SC_MOVED_TEMPORARILY) {
                        return false;
                    }

                    isRedirected = true;
                    Header[] allHeaders = httpResponse.getAllHeaders();
                    int length = allHeaders.length;
                    int i = 0;
                    // Takes the first header whose name contains "Location", a case-sensitive
                    // substring match.
                    while (i < length) {
                        Header header = allHeaders[i];
                        if (header.getName().contains("Location")) {
                            redirectedUrl = header.getValue();
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Returning true makes the client call getLocationURI and request the recorded
                    // location.
                    return true;
                } else {
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    if (statusCode != HttpStatus.SC_MOVED_PERMANENTLY && statusCode != HttpStatus.SC_MOVED_TEMPORARILY) {
                        return false;
                    }
                    // Records the location but never follows it, so execute returns this 301 or
                    // 302 and the location goes out as data below.
                    isRedirected = true;
                    for (Header header : httpResponse.getAllHeaders()) {
                        if (header.getName().contains("Location")) {
                            redirectedUrl = header.getValue();
                            return false;
                        }
                    }
                    return false;
                }
            }

            @Override
            public URI getLocationURI(HttpResponse httpResponse, HttpContext httpContext) throws ProtocolException {
                try {
                    // A location that fails to parse fails the request, through onFailWithError.
                    return new URI(redirectedUrl);
                } catch (Exception e) {
                    throw new ProtocolException("Invalid redirect location: " + redirectedUrl, e);
                }
            }
        });

        try {
            // A URL that is not a valid URI fails through onFailWithError before any request is
            // sent.
            HttpGet httpGet = new HttpGet(params[0].toURI());
            httpGet.addHeader("Cache-Control", "no-cache");
            if (this.httpUserAgent != null) {
                httpGet.addHeader("User-Agent", this.httpUserAgent);
            }
            HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
            // The response reaches the callback before any body data, including a redirect
            // response that was not followed.
            callback.onReceiveResponse(httpResponse);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY ||
                    httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                // A redirect delivers the new location as the data.
                byte[] bytes = this.redirectedUrl.getBytes();
                // With no Location header found, the array is empty and the length is 0.
                callback.onReceiveData(bytes, bytes.length);
            } else {
                InputStream content = httpResponse.getEntity().getContent();
                // The same 4096-byte array is refilled on each pass, so a callback that keeps data
                // must copy the first length bytes before returning.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = content.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    callback.onReceiveData(buffer, read);
                }
            }
        } catch (URISyntaxException e) {
            // Each failure returns before onFinishLoading, so a failed request never reports
            // finished.
            this.callback.onFailWithError(e);
            return null;
        } catch (ClientProtocolException e) {
            callback.onFailWithError(e);
            return null;
        } catch (IOException e) {
            callback.onFailWithError(e);
            return null;
        } finally {
            // Closes the connection and its content stream, read to the end or not.
            defaultHttpClient.getConnectionManager().shutdown();
        }
        // Reached only when no exception was caught, after the connection manager has shut down.
        callback.onFinishLoading();
        return null;
    }

    /**
     * Empty, so nothing is delivered on the main thread.
     */
    @Override
    protected void onPostExecute(Void aVoid) {

    }

}
