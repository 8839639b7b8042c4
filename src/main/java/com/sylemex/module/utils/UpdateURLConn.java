/*
 * Fetches a URL with a GET request and returns the response body as one string. SendData gets a
 * configured connection from getUrlConnection, then reads every response line, logs it, and joins
 * the lines without separators. Setup and receive failures are logged and leave the caller with
 * null, and two flags pick which failure message is written.
 */
package com.sylemex.module.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UpdateURLConn {
	
	private static final String TAG = "URLConn";
	
	public static final int CONNECT_TIMEOUT = 1000 * 15;
	
	/**
	 * Both the connect and read timeouts come from the fixed 15-second CONNECT_TIMEOUT. Any setup
	 * error is logged and returns null.
	 */
	public static HttpURLConnection getUrlConnection(String url, int timeout) {
		HttpURLConnection conn = null;
		
		try {
			URL realUrl = new URL(url);
			
			conn = (HttpURLConnection)realUrl.openConnection();
			conn.setAllowUserInteraction(false);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(CONNECT_TIMEOUT);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Content-Language", "utf-8");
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
			if (null == conn) {
				LOG.e(TAG, "url openconnection failed.");
				return null;
			} else {
				LOG.d(TAG, "url openconnection success.");
			}
		}
		LOG.d(TAG, "정상적으로 커넥션을 생성하였습니다.");
		return conn;
	}
	
	/**
	 * url로 요청하여 응답 Data 수신
	 * @param url : 요청할 url
	 * @param param : Data Parameter정보 (null 검사에만 사용)
	 * @return : 수신한 응답 문자열, 실패 시 null
	 */
	public static String SendData(String url, String param, int timeout) {
		String result = null;
		BufferedReader in = null;
		
		HttpURLConnection conn = getUrlConnection(url, timeout);

		if (null == conn) {
			return null;
		}
		
		if(url == null) {
			LOG.e(TAG, "url 매개변수가 null입니다.");
			return null;
		}
		if(param == null) {
			LOG.e(TAG, "param 매개변수가 null입니다.");
			return null;
		}

		
		// isRecvError starts as true, so any path that does not finish reading the body is logged
		// as a receive failure.
		boolean isSendError = false;
		boolean isRecvError = true;
		try {
			conn.setRequestProperty("Content-Length", "0");
		} catch (Exception e) {
			isSendError = true;
		}
		
		if (!isSendError) {
			try {
				LOG.d(TAG, "전송완료!");
				
				StringBuffer strBuf = new StringBuffer();
				
				String decodedString;
	            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	            while ((decodedString = in.readLine()) != null) {
	                strBuf.append(decodedString);
	                LOG.d(TAG, "수신데이터 :" + decodedString);
	            }
	            
	            LOG.d(TAG, "respone code : " + conn.getResponseCode());
	            in.close();
	            conn.disconnect();
	            LOG.d(TAG, "수신완료 :" + strBuf.length());
	            isRecvError = false;
	            result = strBuf.toString();
			} catch (Exception e) {
				conn.disconnect();
			}
		}
		
		// A send failure skips reading, so isRecvError is still true and that case logs the
		// combined message.
		if(isRecvError && isSendError) {
			LOG.e(TAG, "송/수신 실패.");
		} else if (isRecvError) {
			LOG.e(TAG, "수신 실패.");
		} else if (isSendError) {
			LOG.e(TAG, "송신 실패.");
		}
		return result;
	}
}
