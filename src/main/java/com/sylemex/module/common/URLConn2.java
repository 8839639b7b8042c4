/*
 * Sends HTTP POST requests and hands the responses back, either as a String return value or as a
 * Message posted to an Android Handler. Three factory methods build HttpURLConnection objects that
 * are set up but not yet connected: two for URL-encoded bodies and one for multipart uploads with
 * the boundary "*****". Each returns null if setup throws. The SendData overloads and SendFile run
 * the request on a new thread with up to three attempts and report through ReturnData, where arg1
 * carries 1 or the caller's code on success and -1 on final failure. SendWidgetLockScreenData and
 * SimpleSendData make one blocking attempt and return the body, or null on failure.
 */
package com.sylemex.module.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class URLConn2 {

	/**
	 * Builds a POST connection for a UTF-8 URL-encoded form body with a fixed 10000 ms connect
	 * timeout. openConnection does not contact the server, so an unreachable host fails later,
	 * when the body is written. A malformed URL, or one whose connection is not an
	 * HttpURLConnection, throws inside the try and yields null.
	 */
	public static HttpURLConnection getUrlConnection(String szUrl)
	{
		HttpURLConnection conn = null;
			try
			{					
				Log.i("test", "conn 초기화");
				
				URL url = new URL(szUrl);
				conn = (HttpURLConnection)url.openConnection();
				if(conn == null)
				{
					return null;
				}
				Log.i("test", "url 객체 생성 및 커넥션 생성 완료");

				//Http 접속을 설정
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(10000);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				conn.setRequestProperty("Content-Language", "utf-8");
				Log.i("test", "커넥션 옵션 설정");
			} catch (Exception e) {
				e.printStackTrace();
				conn = null;
				Log.e("test", "커넥션 생성 실패.");
			}
		return conn;
	}
	/**
	 * Same POST setup as the one-argument version but with the caller's connect timeout in
	 * milliseconds. Zero means no connect limit, and a negative value makes setConnectTimeout
	 * throw, which is caught and turns into null.
	 */
	public static HttpURLConnection getUrlConnection(String szUrl, int nTimeOut)
	{
		URL url;
		HttpURLConnection conn = null;
			try
			{				
				url = new URL(szUrl);
				conn = (HttpURLConnection)url.openConnection();
				if(conn == null)
				{
					return null;
				}
				Log.i("test", "url 객체 생성 및 커넥션 생성 완료");

				//Http 접속을 설정
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(nTimeOut);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				conn.setRequestProperty("Content-Language", "utf-8");
				Log.i("test", "커넥션 옵션 설정 완료");
				
			 } catch (Exception e) {
				 e.printStackTrace();
				 conn = null;
				 Log.i("test", "커넥션 생성 실패.");
			}
		return conn;
	}
	
	/**
	 * Builds a connection for a multipart/form-data upload whose boundary is "*****", so SendFile
	 * must write "--*****" before each part and "--*****--" at the end. Redirects are not
	 * followed, so a 3xx reply is read as the result instead of being followed with a new request.
	 */
	public static HttpURLConnection getUploadUrlConnection(String szUrl, int nTimeOut)
	{
		URL url;
		HttpURLConnection conn = null;
			try
			{				
				url = new URL(szUrl);
				conn = (HttpURLConnection)url.openConnection();
				if(conn == null)
				{
					return null;
				}
				Log.i("test", "url 객체 생성 및 커넥션 생성 완료");
				
				conn.setDoInput(true);
				conn.setDoOutput(true);				
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(false); // prevent automatic "moved" redirection  
				conn.setRequestProperty("Charset", "UTF-8");				
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(nTimeOut);
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
				Log.i("test", "파일 업로드 커넥션 옵션 설정 완료");
				
			 } catch (Exception e) {
				 e.printStackTrace();
				 conn = null;
				 Log.i("test", "커넥션 생성 실패.");
			}
		return conn;
	}
	
	/**
	 * Posts the outcome to the handler's thread: arg1 holds the status, the Bundle key "result"
	 * holds the text and "result2" the second string, which every caller here passes as "". With a
	 * null handler the result is dropped silently, after the network work has already run.
	 */
	public static void ReturnData(Handler h, int status,String szData, String szEncryData)
	{
		if(h==null)
		{
			return;
		}
			
		Message MSG = new Message();
		Bundle bun = new Bundle();
		bun.putString("result", szData);			// 디폴트: szData
		bun.putString("result2", szEncryData);
		
		MSG.arg1 = status;
		MSG.setData(bun);		
		h.sendMessage(MSG);
	}
	
	/**
	 * Starts a daemon thread that POSTs szData using the 10000 ms connection and returns the
	 * started thread. Success posts status 1 with the whole body; failure is posted only after the
	 * third attempt, and attempts follow one another with no pause.
	 */
	public static Thread SendData(final Handler handler, final String szUrl, final String szData) {

		Thread NetworkThread = new Thread( new Runnable() {
			public void run() {
				
			HttpURLConnection 	conn;
			String 				line;
			int					nCount 		= 0;
			boolean				bIsSend 	= false;
			boolean				bIsReceive 	= false;
			
			
			// bIsSend and bIsReceive live outside the loop, so they remember earlier attempts.
			// Example: attempt 1 writes the body and then the read throws, and attempts 2 and 3
			// fail while writing; bIsSend is still true, so the final report is the
			// receive-failure message.
			for( int i = 0; i < 3; i++)
			{
				nCount++;
				Log.i("test", nCount + "번째 서버접속시도");
				conn = getUrlConnection(szUrl);	
				// A null connection means setup threw; the first two are skipped and the third
				// ends the thread with -1.
				if(conn==null)
				{
					if(nCount>=3)
					{
						ReturnData(handler, -1, "서버에 접속할 수 없습니다.", "");
						return;
					}
					continue;
				}
			
				try
				{				
					// Content-Length is the UTF-8 byte count, not the char count: "가a" is 2 chars
					// but 4 bytes. It must be set before the output stream opens, since headers
					// cannot change after connecting. A null szData throws here and counts as a
					// failed attempt.
					byte[] bytes = szData.toString().getBytes("UTF8");
					conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					
					Log.i("test", "전송데이터 : " + szData);
					
					// Opening the output stream is what connects, so connect timeouts and
					// unreachable hosts surface here and go to the catch.
					OutputStream os = conn.getOutputStream();
					os.write(bytes);
					os.close();
					bIsSend = true;
					Log.i("test", "전송완료!");
					
					//전송완료 후 서버 응답이 있으면
					StringBuffer 	readString;
					BufferedReader 	 in;
					
					readString = new StringBuffer();
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					// readLine strips line terminators, so a multi-line body reaches the handler
					// joined with no separators; the reader decodes with the platform default
					// charset. getInputStream throws for HTTP status 400 and above, so such
					// replies count as failed attempts and are retried.
					while((line = in.readLine()) != null)
					{
						readString.append(line);
						Log.i("test","수신데이터 :" + line);
					}
					
					//respone code 체크
					Log.i("test", "respone code : " + conn.getResponseCode());
					// The response code is only logged, so any reply whose body could be read is
					// reported as success.
					conn.disconnect();
					
					Log.i("test", "수신완료 :" + readString.length());
					bIsReceive = true;
					
					//수신이 완료 되었으므로 더이상 실행할 필요가 없을때 break;
					ReturnData(handler,1, readString.toString(), "");
					break;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// The connection is dropped after each failed attempt. A failure is posted
					// only once nCount reaches 3, with the message chosen by how far the attempts
					// got.
					conn.disconnect();
					if(nCount >= 3)
					{
						if(bIsReceive == false && bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송/수신 실패.", "");
							Log.e("test", "송/수신 실패.");
						}
						else if(bIsReceive == false)
						{
							ReturnData(handler, -1, "데이터 수신 실패.", "");
							Log.e("test", "수신 실패.");
						}
						else if(bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송신 실패.", "");
							Log.e("test", "송신 실패.");
						}						
					}					
				}
			}

			}});
		
		NetworkThread.setDaemon(true);
		NetworkThread.start();
		return NetworkThread;		
	}
	
	/**
	 * Same flow as the three-argument version, but the connect timeout comes from the caller and
	 * received lines are not logged one by one.
	 */
	public static Thread SendData(final Handler handler, final String szUrl, final String szData, final int timeOut) {

		Thread NetworkThread = new Thread( new Runnable() {
			public void run() {
				
			HttpURLConnection 	conn;
			String 				line;
			int					nCount 		= 0;
			boolean				bIsSend 	= false;
			boolean				bIsReceive 	= false;
			
			for( int i = 0; i < 3; i++)
			{
				nCount++;
				Log.i("test", nCount + "번째 서버접속시도");
				// timeOut bounds only connecting; no read timeout is set, so the read below waits
				// as long as the connection's default allows.
				conn = getUrlConnection(szUrl,timeOut);	
				if(conn==null)
				{
					if(nCount>=3)
					{
						ReturnData(handler, -1, "서버에 접속할 수 없습니다.", "");
						return;
					}
					continue;
				}
			
				try
				{				
					byte[] bytes = szData.toString().getBytes("UTF8");
					conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					
					Log.i("test", "전송데이터 : " + szData);
					
					OutputStream os = conn.getOutputStream();
					os.write(bytes);
					os.close();
					bIsSend = true;
					Log.i("test", "전송완료!");
					
					//전송완료 후 서버 응답이 있으면
					StringBuffer 	readString;
					BufferedReader 	 in;
					
					readString = new StringBuffer();
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					while((line = in.readLine()) != null)
					{
						readString.append(line);
					}
					
					//respone code 체크
					Log.i("test", "respone code : " + conn.getResponseCode());
					conn.disconnect();
					
					Log.i("test", "수신완료 :" + readString.length());
					bIsReceive = true;
					
					//수신이 완료 되었으므로 더이상 실행할 필요가 없을때 break;
					ReturnData(handler,1, readString.toString(), "");
					break;
				}
				catch(Exception e)
				{
					Log.e("test", "Exception..");
					e.printStackTrace();
					conn.disconnect();
					if(nCount >= 3)
					{
						if(bIsReceive == false && bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송/수신 실패.", "");
							Log.e("test", "송/수신 실패.");
						}
						else if(bIsReceive == false)
						{
							ReturnData(handler, -1, "데이터 수신 실패.", "");
							Log.e("test", "수신 실패.");
						}
						else if(bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송신 실패.", "");
							Log.e("test", "송신 실패.");
						}						
					}					
				}
			}

			}});
		
		NetworkThread.setDaemon(true);
		NetworkThread.start();
		return NetworkThread;		
	}
	
	
	/**
	 * Success posts the caller's returnCode in arg1 instead of 1, while failures still post -1. A
	 * returnCode of -1 therefore makes success and failure look alike by arg1 alone.
	 */
	public static Thread SendData(final Handler handler, final String szUrl, final String szData, final int timeOut, final int returnCode) {

		Thread NetworkThread = new Thread( new Runnable() {
			public void run() {
				
			HttpURLConnection 	conn;
			String 				line;
			int					nCount 		= 0;
			boolean				bIsSend 	= false;
			boolean				bIsReceive 	= false;
			
			
			for( int i = 0; i < 3; i++)
			{
				nCount++;
				Log.i("test", nCount + "번째 서버접속시도");
				conn = getUrlConnection(szUrl,timeOut);	
				if(conn==null)
				{
					if(nCount>=3)
					{
						ReturnData(handler, -1, "서버에 접속할 수 없습니다.", "");
						return;
					}
					continue;
				}
			
				try
				{				
					byte[] bytes = szData.toString().getBytes("UTF8");
					conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					
					Log.i("test", "전송데이터 : " + szData);
					
					OutputStream os = conn.getOutputStream();
					os.write(bytes);
					os.close();
					bIsSend = true;
					Log.i("test", "전송완료!");
					
					//전송완료 후 서버 응답이 있으면
					StringBuffer 	readString;
					BufferedReader 	 in;
					
					readString = new StringBuffer();
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					while((line = in.readLine()) != null)
					{
						readString.append(line);
					}
					
					//respone code 체크
					Log.i("test", "respone code : " + conn.getResponseCode());
					conn.disconnect();
					
					Log.i("test", "수신완료 :" + readString.length());
					bIsReceive = true;
					
					//수신이 완료 되었으므로 더이상 실행할 필요가 없을때 break;
					ReturnData(handler, returnCode, readString.toString(), "");
					break;
				}
				catch(Exception e)
				{
					Log.e("test", "Exception..");
					e.printStackTrace();
					conn.disconnect();
					if(nCount >= 3)
					{
						if(bIsReceive == false && bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송/수신 실패.", "");
							Log.e("test", "송/수신 실패.");
						}
						else if(bIsReceive == false)
						{
							ReturnData(handler, -1, "데이터 수신 실패.", "");
							Log.e("test", "수신 실패.");
						}
						else if(bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송신 실패.", "");
							Log.e("test", "송신 실패.");
						}						
					}					
				}
			}
			}});
		// setDaemon is not called here, so the thread inherits the daemon status of the thread
		// that creates it.
		NetworkThread.start();
		return NetworkThread;		
	}
	/*
	 * 위잿 잠금화면 전용 함수
	 */
	public static String SendWidgetLockScreenData(final String szUrl, final String szData, final int timeOut ) {
			// Makes one attempt on the calling thread, which blocks through connect and read, and
			// returns the joined response body or null.
			HttpURLConnection 	conn	 	= null;
			boolean				bIsSend 	= false;
			boolean				bIsReceive 	= false;
			String 				strReturn 	= null;
			
				// If this returns null, the setRequestProperty call below throws
				// NullPointerException. The catch absorbs it and its null check skips disconnect,
				// so the method returns null.
				conn = getUrlConnection(szUrl,timeOut);
				
				try
				{				
					byte[] bytes = szData.toString().getBytes("UTF8");
					conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					
					Log.i("test", "전송데이터 : " + szData);
					
					OutputStream os = conn.getOutputStream();
					os.write(bytes);
					os.close();
					bIsSend = true;
					Log.i("test", "전송완료!");
					
					//전송완료 후 서버 응답이 있으면
					StringBuffer 	readString;
					BufferedReader 	 in;
					
					readString = new StringBuffer();
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line = null;
					while((line = in.readLine()) != null)
					{
						readString.append(line);
					}
					
					//respone code 체크
					Log.i("test", "respone code : " + conn.getResponseCode());
					conn.disconnect();
					
					Log.i("test", "수신완료 :" + readString.length());
					bIsReceive = true;
					
					// strReturn is assigned only after the whole read succeeds, so a partially
					// read body is never returned.
					strReturn =  readString.toString();
					Log.i("test", "수신완료 :" + strReturn.length());
				}
				catch(Exception e)
				{
					Log.e("test", "Exception..");
					e.printStackTrace();
					if(conn != null) conn.disconnect();
					// The flags choose only a log line here; the caller learns of any failure only
					// through the null return.
					if(bIsReceive == false && bIsSend == false)
					{
						Log.e("test", "송/수신 실패.");
					}
					else if(bIsReceive == false)
					{
						Log.e("test", "수신 실패.");
					}
					else if(bIsSend == false)
					{
						Log.e("test", "송신 실패.");
					}						
				
				}
		return strReturn;		
	}
	
	
	/**
	 * Same single blocking attempt as SendWidgetLockScreenData, step for step, with the same
	 * null-on-failure result.
	 */
	public static String SimpleSendData( final String szUrl, final String szData, final int timeOut ) {
		HttpURLConnection 	conn	 	= null;
		boolean				bIsSend 	= false;
		boolean				bIsReceive 	= false;
		String 				strReturn 	= null;
		
			conn = getUrlConnection(szUrl,timeOut);
			
			try
			{				
				byte[] bytes = szData.toString().getBytes("UTF8");
				conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
				
				Log.i("test", "전송데이터 : " + szData);
				
				OutputStream os = conn.getOutputStream();
				os.write(bytes);
				os.close();
				bIsSend = true;
				Log.i("test", "전송완료!");
				
				//전송완료 후 서버 응답이 있으면
				StringBuffer 	readString;
				BufferedReader 	 in;
				
				readString = new StringBuffer();
				in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null;
				while((line = in.readLine()) != null)
				{
					readString.append(line);
				}
				
				//respone code 체크
				Log.i("test", "respone code : " + conn.getResponseCode());
				conn.disconnect();
				
				Log.i("test", "수신완료 :" + readString.length());
				bIsReceive = true;
				
				strReturn =  readString.toString();
				Log.i("test", "수신완료 :" + strReturn.length());
			}
			catch(Exception e)
			{
				Log.e("test", "Exception..");
				e.printStackTrace();
				if(conn != null) conn.disconnect();
				if(bIsReceive == false && bIsSend == false)
				{
					Log.e("test", "송/수신 실패.");
				}
				else if(bIsReceive == false)
				{
					Log.e("test", "수신 실패.");
				}
				else if(bIsSend == false)
				{
					Log.e("test", "송신 실패.");
				}						
			
			}
	return strReturn;		
}
	
	
	/**
	 * Starts a daemon thread that uploads each params entry as a text part and, when bfFileSend is
	 * true, each files entry as a file part read from the path in its value. It then posts the
	 * body with returnCode, or -1 after three failed attempts. With bfFileSend false, files is
	 * never read. Nothing is returned, so the caller has no handle on the thread.
	 */
	public static void SendFile(final Handler handler, final String szUrl, final Map<String, Object> params, final Map<String, Object> files, final boolean bfFileSend, final int timeOut, final int returnCode)
	{
		Thread FileSendThread = new Thread(new Runnable() {
			
			public void run() {
				int					nRetryCount = 0;
				boolean				bIsSend 	= false;
				boolean				bIsReceive 	= false;
				
			for( int i = 0; i < 3; i++)
			{
				nRetryCount++;
				Log.i("test", nRetryCount + "번째 서버접속시도");
				// Each attempt rebuilds the multipart body from the start, writing every parameter
				// and file again.
				HttpURLConnection conn = getUploadUrlConnection(szUrl, timeOut);	
				FileInputStream fileInputStream = null;
				if(conn==null)
				{
					if(nRetryCount>=3)
					{
						ReturnData(handler, -1, "서버에 접속할 수 없습니다.", "");
						return;
					}
					continue;
				}
			
				try
				{	
					DataOutputStream dos =
		                new DataOutputStream(conn.getOutputStream());
					// A null params throws here inside the try, so it uses up all three attempts
					// and ends with the send/receive-failure message.
					Iterator<String> it = params.keySet().iterator();
				
					///////////////////////////////////////////////
					//1. 변수 및 값(data)	
					///////////////////////////////////////////////
					while(it.hasNext())
					{	
						String key = it.next();										
						Log.i("test","받아온 변수 파라미터 값 : key:"+ key + " value:" + params.get(key));
						 
						// Part layout: delimiter line, Content-Disposition header naming the key,
						// an empty line, then the value and CRLF.
						dos.writeBytes("--" + "*****" + "\r\n");
						dos.writeBytes("Content-Disposition: form-data; name=\""+ key +"\"\r\n");
						dos.writeBytes("\r\n");
						// The value goes out as UTF-8. writeBytes keeps only the low eight bits of
						// each char, so keys outside Latin-1 do not arrive intact. A null value is
						// written as the text "null".
						dos.write((params.get(key)+"\r\n").getBytes("UTF-8"));
					}
					
					 ///////////////////////////////////////////////
					 //2. 파일첨부
					 ///////////////////////////////////////////////
					if(bfFileSend)
					{
						// The closing delimiter "--*****--" follows the last file part. Each
						// retry reopens the files by path from the map.
						Log.w("test","이미지 파일을 전달합니다." );
						Iterator<String> it2 = files.keySet().iterator();							
						while(it2.hasNext())
						{
							String key = it2.next();
							// String.valueOf turns a null map value into the path "null", which
							// fails to open and costs the attempt.
							String value = String.valueOf(files.get(key));													
							String filename = CommonUtil.getLastFileName(value);	
							Log.i("test","받아온 파일전송 파라미터 값 : " +"key = " + key + ", filename = " + filename + ", filepath= " + value);
							

							// The stream is held in the outer variable so the catch can close it
							// if a write fails mid-file.
							fileInputStream = new FileInputStream(value);				
							
							dos.writeBytes("--" + "*****" + "\r\n");
							dos.writeBytes("Content-Disposition: form-data; name=\""+ key +"\";filename=\"" + filename + "\"\r\n");
							
							dos.writeBytes("\r\n");
				
							int 	bytesAvailable 		= 0;
							int 	bufferSize 			= 0;
							int		maxBufferSize 		= 1024;	
							
							// The buffer is allocated once at min(available, 1024), so for a file
							// under 1024 bytes it is exactly the file size. An empty file gives a
							// zero-length read that returns 0 and writes nothing.
							bytesAvailable 	= fileInputStream.available();
							bufferSize 		= Math.min(bytesAvailable, maxBufferSize);
							
							byte[] buffer 	= new byte[bufferSize];
							int bytesRead 	= fileInputStream.read(buffer, 0, bufferSize);
							
							// read file and write it into form...
							
							while (bytesRead > 0) 
							{	
								// Example with a 2500-byte file, where available() reports the
								// bytes left: reads of 1024, 1024 and 452 are written. Then
								// available() gives 0, bufferSize becomes 0, read returns 0, and
								// the loop stops after 2500 bytes.
								dos.write(buffer, 0, bufferSize);
								bytesAvailable = fileInputStream.available();
								bufferSize = Math.min(bytesAvailable, maxBufferSize);								
							
								// read file and write it into form...
								bytesRead = fileInputStream.read(buffer, 0, bufferSize);	
							}							
							// send multipart form data necesssary after file data...
							dos.writeBytes("\r\n");
							// close streams
							fileInputStream.close();
						}				
						// This runs even when files is empty, so the body still ends with the
						// closing delimiter.
						dos.writeBytes("--" + "*****" + "--" + "\r\n");
					}
					else
					{
						Log.e("test","이미지 파일은 전달하지 않습니다." );
						// Without files, one empty file part named pimg with an empty filename is
						// sent before the closing delimiter.
						dos.writeBytes("--" + "*****" + "\r\n");
						dos.writeBytes("Content-Disposition: form-data; name=\"pimg\";filename=\"\"" + "\r\n");
						dos.writeBytes("\r\n");
						dos.writeBytes("--" + "*****" + "--" + "\r\n");
					}
					
					dos.flush();
					dos.close();
					// bIsSend is set only once the whole body, files included, has been written
					// and the stream closed.
					bIsSend = true;
									
					StringBuffer 	readString;
					BufferedReader 	 in;			
					String 			line;
					
					Log.i("test", "전송완료!");
					
					//전송완료 후 서버 응답이 있으면
					readString = new StringBuffer();
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					while((line = in.readLine()) != null)
					{
						readString.append(line);
					}
					
					Log.i("test", "respone code : " + conn.getResponseCode());
					conn.disconnect();
					
					Log.i("test", "수신완료 :" + readString.length());
					bIsSend 	= true;
					bIsReceive 	= true;
					
					//수신이 완료 되었으므로 더이상 실행할 필요가 없을때 break;
					Log.i("test", "수신데이터 :" + readString.toString());
					ReturnData(handler, returnCode, readString.toString(), "");
					
					// return rather than break ends the thread right after the success report.
					return;
				}
				catch(Exception e)
				{
					Log.e("test", "Exception..");
					e.printStackTrace();
					// Only the stream of the file being written can still be open here; earlier
					// files were closed after their copy finished.
					try { if(fileInputStream != null) fileInputStream.close(); } catch(Exception ignored) {}
					conn.disconnect();
					// On the third failure the result is posted and the thread ends; earlier
					// failures go straight to the next attempt.
					if(nRetryCount >= 3)
					{
						if(bIsSend == false && bIsReceive == false)
						{
							ReturnData(handler, -1, "데이터 송/수신 실패.", "");
							Log.e("test", "송/수신 실패.");
						}
						else if(bIsReceive == false)
						{
							ReturnData(handler, -1, "데이터 수신 실패.", "");
							Log.e("test", "수신 실패.");
						}
						else if(bIsSend == false)
						{
							ReturnData(handler, -1, "데이터 송신 실패.", "");
							Log.e("test", "송신 실패.");
						}
						return;
					}					
				}
			}
			}});
		
		FileSendThread.setDaemon(true);
		FileSendThread.start();		
	}
}
