/*
 * Builds a POST connection set up for a UTF-8 form-encoded body, then uses it to send one request
 * and read the reply as a string. SendData calls getUrlConnection first, writes the body, and then
 * reads the response stream to its end. Both methods report a failure by logging and returning
 * null rather than throwing, so callers must test the result for null.
 */
package com.sylemex.module.popup;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class URLConn {

        /**
         * Timeout in milliseconds, fifteen seconds, for callers to pass as the timeout argument;
         * neither method here reads it directly.
         */
        public final static int CONNECT_TIMEOUT = 15000;

        /**
         * Sets the method, both timeouts and the content headers on a new connection.
         * openConnection does not contact the server, so a network failure shows up only later,
         * when SendData writes or reads. Each setup exception ends in null.
         */
        public static HttpURLConnection getUrlConnection(String url, int timeout)
        {
                URL CallURL;
                HttpURLConnection conn = null;

                try
                {
                    CallURL = new URL(url);
                    conn = (HttpURLConnection) CallURL.openConnection();
                    // setDoOutput must be true before SendData can call getOutputStream to write
                    // the body.
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    // The same value bounds opening the connection and each blocking read, so a
                    // slow reply can take longer than timeout in total.
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    conn.setRequestProperty("Content-Language", "utf-8");
                }
                catch (MalformedURLException e)
                {
                        e.printStackTrace();
                        Log.e("test", "잘못된 URL정보 입니다.");
                        return null;
                }
                catch (ProtocolException e)
                {
                        e.printStackTrace();
                        Log.e("test", "커넥션 옵션 설정실패.");
                        return null;
                }
                catch (IOException e)
                {
                        e.printStackTrace();
                        Log.e("test", url+"으로 커넥션을 생성할 수 없습니다.");
                        return null;
                }
                finally {
                        // The finally block also runs after a catch, so on those paths its return
                        // null replaces the catch's own. On success it only logs, and control
                        // falls through to the return below.
                        if(conn == null) {
                                Log.e("test", "url openconnection failed.");
                                return null;
                        }
                        else {
                                Log.i("test","url openconnection success.");
                        }
                }

                Log.i("test","정상적으로 커넥션을 생성하였습니다.");
                return conn;
        }
        /**
         * Posts strData to url and returns the response body, or null if the connection, an
         * argument or any step of the exchange fails.
         */
        public static String SendData(String url, String strData, int timeout) {
                StringBuffer strRcv = null;
                boolean isSend = false;
                boolean isRecv = false;
                HttpURLConnection conn = null;

                conn = getUrlConnection(url, timeout);

                if(conn == null) {
                        return null;
                }

                if(url == null)
                {
                        Log.e("test","url 매개변수가 null입니다.");
                        return null;
                }
                else if(strData == null)
                {
                        Log.e("test","param 매개변수가 null입니다.");
                        return null;
                }
                else
                {
                        try
                        {
                                // Content-Length counts UTF-8 bytes, not characters. For "a=한" the
                                // two ASCII characters take one byte each and the Korean syllable
                                // takes three, giving 5.
                                byte[] sendData = strData.toString().getBytes("UTF8");

                                conn.setRequestProperty("Content-Length", Integer
                                                .toString(sendData.length));

                                Log.i("test","url : "+url+" 전송데이터 : " + strData);

                                // Closing the output stream completes the request body; reading
                                // the input stream below then waits for the server's reply.
                                OutputStream os = conn.getOutputStream();
                                os.write(sendData);
                                os.close();
                                isSend = true;

                                Log.i("test", "전송완료!");
                                strRcv = new StringBuffer();
                                // The reader decodes with the default charset. getInputStream
                                // throws IOException for an HTTP status of 400 or above, so error
                                // replies reach the catch and yield null.
                                BufferedReader in = new BufferedReader(new InputStreamReader(conn
                                                .getInputStream()));
                                String line;
                                // readLine drops line terminators, so a multi-line reply comes
                                // back joined with no separators. An empty body yields an empty
                                // string, not null.
                                while ((line = in.readLine()) != null)
                                {
                                        strRcv.append(line);
                                }
                                // The response code is only logged; it does not affect what is
                                // returned once the body has been read.
                                Log.i("test","respone code : "+conn.getResponseCode());
                                in.close();
                                conn.disconnect();
                                Log.i("test","수신크기 :"+strRcv.length());
                                isRecv = true;
                                Log.i("test","수신데이터 :"+strRcv.toString());
                                return strRcv.toString();
                        }
                        catch (Exception e)
                        {
                                // Any failure after the connection exists lands here, including a
                                // write, read or encoding error. The connection is dropped and
                                // control falls through to the logging below.
                                e.printStackTrace();
                                conn.disconnect();
                        }
                }
                // isSend is set just after the body is written and isRecv just before the return.
                // Reaching here with isSend true means the request went out but no reply was read.
                if (isRecv == false && isSend == false) {
                        Log.e("test","송/수신 실패.");
                }
                else if(isRecv == false) {
                        Log.e("test","수신 실패.");
                }
                else if(isSend == false) {
                        Log.e("test","송신 실패.");
                }
                return null;
        }

}
