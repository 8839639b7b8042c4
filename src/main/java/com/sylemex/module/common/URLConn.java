/*
 * Opens an HTTP GET connection with caller-given connect and read timeouts and form-encoded UTF-8
 * headers, then reads the whole response body as one string. getUrlConnection logs and returns
 * null when the URL is malformed or the connection cannot be opened. SendData builds on it and
 * returns null whenever the connection, an argument check, or the read fails.
 */
package com.sylemex.module.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 
 * server 와 송수신 담당
 *
 */
public class URLConn {

	/**
	 * 15000 ms is 15 seconds. URLConn3 uses three times this value, 45 seconds.
	 */
	public final static int CONNECT_TIMEOUT = 15000;

	/**
	 * Log tag for every message from this class.
	 */
	private static final String TAG = "URLConn";

	/**
	 * Returns an unconnected, configured connection. openConnection does not contact the server,
	 * so network errors only appear once SendData reads the response.
	 */
	public static HttpURLConnection getUrlConnection(String url, int timeout) {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException e) {
			LOG.e(TAG, "잘못된 URL정보 입니다.");
			return null;
		} catch (ProtocolException e) {
			LOG.e(TAG, "커넥션 옵션 설정실패.");
			return null;
		} catch (IOException e) {
			LOG.e(TAG, url + "으로 커넥션을 생성할 수 없습니다.");
			return null;
		} finally {
			// This check runs even after a catch has already returned, so every failure path ends
			// with a null result.
			if (urlConnection == null) {
				LOG.e(TAG, "url openconnection failed.");
				return null;
			}
		}

		try {
			urlConnection.setAllowUserInteraction(false);
			urlConnection.setUseCaches(false);
			// setRequestMethod may throw ProtocolException, which is caught below and turned into
			// a null result.
			urlConnection.setRequestMethod("GET");

			// Connecton TimeOut 시간
			urlConnection.setConnectTimeout(timeout);
			// Read TimeOut 시간
			urlConnection.setReadTimeout(timeout);
			// 헤더 타입 UTF-8로 지정
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			urlConnection.setRequestProperty("Content-Language", "utf-8");

		} catch (ProtocolException e) {
			LOG.e(TAG, "커넥션 옵션 설정실패.");
			return null;
		} catch (IOException e) {
			LOG.e(TAG, url + "으로 커넥션을 생성할 수 없습니다.");
			return null;
		} finally {
			if (urlConnection == null) {
				LOG.e(TAG, "url openconnection failed.");
				return null;
			} else {
				LOG.d(TAG, "url openconnection success.");
			}
		}
		LOG.d(TAG, "정상적으로 커넥션을 생성하였습니다.");
		return urlConnection;
	}

	/**
	 * Returns the response lines joined without separators: lines "a" and "b" give "ab". Any
	 * failure yields null.
	 */
	public static String SendData(String url, String msgRaw, int timeout) {
		HttpURLConnection urlConnection = getUrlConnection(url, timeout);
		if (urlConnection == null)
			return null;

		if (url == null) {
			LOG.e(TAG, "url 매개변수가 null입니다.");
			return null;
		}
		if (msgRaw == null) {
			LOG.e(TAG, "param 매개변수가 null입니다.");
			return null;
		}

		boolean sendOk = false;
		boolean receiveOk = false;

		try {
			// The header must be set before the connection is used, because setRequestProperty
			// throws once connected. sendOk stays false only if this call throws.
			urlConnection.setRequestProperty("Content-Length", "0");
			sendOk = true;
		} catch (Exception e) {
		}

		String RESULT = null;
		// 송신에 실패하면 수신하지 않는다
		if (sendOk) {
			try {
				LOG.d(TAG, "전송완료!");
				StringBuffer sb = new StringBuffer();
				// getInputStream performs the request and throws IOException for HTTP error
				// statuses. That lands in the catch below, and the method returns null.
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String s;
				while ((s = in.readLine()) != null) {
					sb.append(s);
					LOG.d(TAG, "수신데이터 :" + s);
				}
				in.close();

				// The response code is read only after the body and is only logged, so any body
				// that could be read is returned.
				int respCode = urlConnection.getResponseCode();
				LOG.d(TAG, "respone code : " + respCode);

				urlConnection.disconnect();
				LOG.d(TAG, "수신완료 :" + sb.length());
				receiveOk = true;
				RESULT = sb.toString();
			} catch (Exception e) {
				// On a failed read the connection is released, receiveOk stays false, and RESULT
				// stays null.
				urlConnection.disconnect();
			}
		}

		// Logs which stage failed. In each failing case RESULT is still null.
		if (!receiveOk && !sendOk) {
			LOG.e(TAG, "송/수신 실패.");
		} else if (!receiveOk) {
			LOG.e(TAG, "수신 실패.");
		} else if (!sendOk) {
			LOG.e(TAG, "송신 실패.");
		}
		return RESULT;
	}
}
