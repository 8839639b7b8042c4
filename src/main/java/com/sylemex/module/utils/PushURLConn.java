/*
 * Sends form-encoded POST requests and returns the response body as one string. SendData gets a
 * configured connection from getUrlConnection, writes the trimmed parameter string as UTF-8 bytes,
 * then reads every response line and joins them without line separators. Setup, send or receive
 * failures are logged and come back to the caller as null, while an empty body comes back as an
 * empty string. SendData also measures and logs how long sending, receiving and the whole exchange
 * took.
 */
package com.sylemex.module.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class PushURLConn {

	private static final String TAG = "###" + PushURLConn.class.getSimpleName() + "###";

	private static final int CONNECT_TIMEOUT = 1000 * 15;
	private static final int READ_TIMEOUT = 1000 * 15;

	/**
	 * Creating the connection object does not contact the server yet; the connect happens later
	 * when SendData asks for the output stream. The timeout in milliseconds is used for both
	 * connecting and each read, and any setup error is logged and turned into null.
	 */
	public static HttpURLConnection getUrlConnection(String url, int timeout) {
		HttpURLConnection conn = null;

		try {
			URL realUrl = new URL(url);

			conn = (HttpURLConnection)realUrl.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Content-Language", "utf-8");
			// Asks the server to close the socket after the response, so each call uses a fresh
			// connection.
			conn.setRequestProperty("connection", "close");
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
			// conn is still null here only when an exception struck before openConnection
			// returned, so this adds a general failure log next to the catch block's null.
			if (null == conn) {
				LOG.e(TAG, "서버 접속 실패.");
				return null;
			}
		}
		LOG.i(TAG, "서버 접속 성공.");
		return conn;
	}

	/*
	 * Data 전송 (POST)
	 * @param url : 전송할 url
	 * @param param : 전송할 Data Parameter 정보
	 * @return : 수신한 응답 문자열, 실패 시 null
	 */
	public static String SendData(String url, String param, int timeout) {
		BufferedReader in = null;

		long sendTime = 0;
		long start = 0;
		long end = 0;
		long recvTime = 0;

		StringBuffer strBuf = new StringBuffer();
		start = System.currentTimeMillis();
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

		boolean isSendError = true;
		try {
			// Content-Length must count encoded bytes, not characters: "a=한" is 3 characters but 5
			// UTF-8 bytes, because 한 takes 3 bytes.
			byte[] bytes = param.trim().getBytes("UTF8");
			conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));

			//Data 전송.
			LOG.i(TAG, "데이터 전송 --> " + url + "?" +param);
			// Getting the output stream opens the connection and starts the request, so all
			// request headers must be set before this call.
			OutputStream output = conn.getOutputStream();
			output.write(bytes);
			output.close();

			// sendTime runs from before getUrlConnection, so it covers connection setup as well as
			// writing the body.
			end = System.currentTimeMillis();
			sendTime = end - start;
			long recvStart = System.currentTimeMillis();
			// Cleared only after the body is written, so the catch block can tell a failed send
			// from a failed receive.
			isSendError = false;

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String decodedString;
            // readLine drops line terminators, so a body of "a\nb" is returned as "ab".
            while ((decodedString = in.readLine()) != null) {
                strBuf.append(decodedString);
            }
            LOG.i(TAG, "데이터 수신 [resCode:" + conn.getResponseCode() + "] <-- " + strBuf.toString());
            in.close();
            conn.disconnect();

            recvTime = System.currentTimeMillis() - recvStart;
            end = System.currentTimeMillis();
		} catch (Exception e) {
			LOG.printStackTrace(e);
			conn.disconnect();
			if(isSendError) {
				LOG.e(TAG, "송/수신 실패.");
			}
			else {
				LOG.e(TAG, "수신 실패.");
			}

			return null;
		}

		// end was reset after receiving, so end - start is the full time from opening the
		// connection to disconnecting.
		LOG.i(TAG, "데이터 송수신 경과시간 : " + (String.valueOf(end - start)) + "ms, 송신시간 : " + String.valueOf(sendTime) + "ms, 수신시간 : "+ String.valueOf(recvTime) +"ms");

		return strBuf.toString();
	}


	private static void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains

        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            return new X509Certificate[] {};

        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                    String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                    String authType) throws CertificateException {
        }

 } };

 // Install the all-trusting trust manager

 try {

        SSLContext sc = SSLContext.getInstance("TLS");

        sc.init(null, trustAllCerts, new SecureRandom());

        HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());

 } catch (Exception e) {
    	e.printStackTrace();
 }

}
}
