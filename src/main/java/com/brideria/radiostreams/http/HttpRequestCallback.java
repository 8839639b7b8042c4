/*
 * Receives the events of one HttpGetRequest on its background thread: response first, then data
 * chunks, then finish or an error.
 */
package com.brideria.radiostreams.http;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public interface HttpRequestCallback {
    void onFinishLoading();

    void onReceiveData(byte[] data, int length);

    void onFailWithError(Throwable error);

    boolean isRedirectRequested(HttpResponse httpResponse, HttpContext httpContext);

    void onReceiveResponse(HttpResponse httpResponse);
}
