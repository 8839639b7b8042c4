/*
 * Sends a POST request with a UTF-8 form body and returns the response body as one string.
 * getUrlConnection prepares the connection with output enabled, timeouts fixed at 45 seconds,
 * form-encoded headers and a close request, returning null if it cannot be opened. SendData writes
 * the trimmed message, reads every response line joined without separators, and logs the send
 * time, receive time and total time. Any exception during the exchange disconnects, logs the stage
 * that failed, and returns null.
 */
package com.sylemex.module.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 
 * server 와 송수신 담당
 *
 */
public class URLConn3 {

	/**
	 * Public log tag, evaluating to "###URLConn3###".
	 */
	public static final String TAG = "###" + URLConn3.class.getSimpleName() + "###";
	
	public static HttpURLConnection getUrlConnection(String url, int timeout) {
		HttpURLConnection connection = null;
		try {

			connection = (HttpURLConnection) new URL(url).openConnection(); 
			
			// setDoOutput(true) is required so SendData can later call getOutputStream to write
			// the body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// Post방식으로 설정
			connection.setRequestMethod("POST");

			// Connecton TimeOut 시간 - 45초
			connection.setConnectTimeout(URLConn.CONNECT_TIMEOUT*3);
			// Read TimeOut 시간 - 45초
			connection.setReadTimeout(URLConn.CONNECT_TIMEOUT*3);
			// 헤더 타입 UTF-8로 지정
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("Content-Language", "utf-8");
			// Asks the server to close the connection after responding instead of keeping it
			// alive.
			connection.setRequestProperty("connection", "close");

		} catch (MalformedURLException e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "잘못된 URL정보 입니다.");
			return null;
		} catch (ProtocolException e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "커넥션 옵션 설정실패.");
			return null;
		} catch (IOException e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, url + "으로 커넥션을 생성할 수 없습니다.");
			return null;
		} finally {
			if (connection == null) {
				LOG.e(TAG, "서버 접속 실패.");
				return null;
			}
		}

		LOG.i(TAG, "서버 접속 성공.");
		return connection;
	}

	public static String SendData(String url, String msgRaw, int timeout) {
		StringBuffer sb = new StringBuffer();
		
		// Start timestamp for both the total time and the send time, so both include connection
		// setup.
		long startSendData = System.currentTimeMillis();
		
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
		long sendDataTime = 0;
		long recvDataTime = 0;
		long endDataTime = 0;

		try {

			// Content-Length counts UTF-8 bytes, not characters. For example, "a=가" is 3
			// characters but 5 bytes, because 가 takes 3 bytes.
			byte[] outputBytes = msgRaw.trim().getBytes("UTF8");  
			urlConnection.setRequestProperty("Content-Length", Integer.toString(outputBytes.length));
			
			LOG.i(TAG, "데이터 전송 --> " + url + "?" + msgRaw);
			// getOutputStream opens the connection, so every request header must already be set at
			// this point.
			OutputStream os = urlConnection.getOutputStream();
	        os.write(outputBytes);
	        os.close();

	        // recvDataTime briefly holds an absolute timestamp and becomes a duration later. For
	        // example, start 1000, write done 1200 and read done 1500 give send 200 ms and receive
	        // 300 ms.
	        sendDataTime = System.currentTimeMillis() - startSendData;
	        recvDataTime = System.currentTimeMillis();
	        
	        // sendOk marks that the body was written, so the catch can report whether the send or
	        // only the receive failed.
	        sendOk = true;

			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String s;
			while ((s = in.readLine()) != null) {
				sb.append(s);
			}

			// The response code is only logged; any body that can be read is returned regardless
			// of it.
			LOG.i(TAG, "데이터 수신 [resCode:" + urlConnection.getResponseCode() + "] <-- " + sb.toString());
			
			urlConnection.disconnect();
			
			recvDataTime = System.currentTimeMillis() - recvDataTime;
			endDataTime = System.currentTimeMillis();
		} catch (Exception e) {
			LOG.printStackTrace(e);
			urlConnection.disconnect();
			if(!sendOk)
				LOG.e(TAG, "송/수신 실패.");
			else
				LOG.e(TAG, "수신 실패.");
				
			return null;
		}

		// Total elapsed time is endDataTime minus startSendData, so it covers connection, send and
		// receive together.
		LOG.i(TAG, "데이터 송수신 경과시간 : "+String.valueOf(endDataTime-startSendData)+"ms, 송신시간 : "+String.valueOf(sendDataTime)+"ms, 수신시간 : "+String.valueOf(recvDataTime)+"ms");
		
		return sb.toString();
	}
}
