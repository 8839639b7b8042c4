/*
 * Runs as a short-lived Activity that downloads one APK and hands its local path back to whoever
 * started it for a result. onCreate copies the package name, file URL, market URL and version from
 * the launching Intent into a PackageDATA, shows a horizontal progress dialog and starts a
 * ProgressThread on the file URL. The thread streams the file into the external cache directory
 * and posts progress messages to the handler. Its last message carries bDown=true and the saved
 * path, or null if the download threw. On that final message the handler closes the dialog, sets
 * the result code and finishes the activity.
 */
package com.sylemex.module.updater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sylemex.module.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Package File Download Class
 */
public class PackageDownloader extends Activity {

	private static final String TAG = "###"+PackageDownloader.class.getSimpleName()+"###";

	public final String downloadFileName = PackageDownloader.class.getPackage()+".apk";
	
	/**
	 * The value 11 equals PackageUpdater.RESULT_OK, which PackageUpdater.onActivityResult compares
	 * the result code against; it is not Activity.RESULT_OK.
	 */
	public final int RESULT_OK = 11;
	
	public final int RESULT_FAIL = 12;
	
	public PackageDATA data;
	
	public ProgressThread pThread;
	public ProgressDialog p_bar;
	
	public Context context = this;
	
	public String apkDownloadPath;
	
	// 임시 저장 경로 핸들러
	Handler handler = new Handler() {
		// The handler is built while the activity is constructed on the main thread, so this runs
		// on the UI thread and may touch p_bar and call finish(). Messages with bDown=false only
		// move the bar; the single bDown=true message ends the activity.
		@Override
		public void handleMessage(Message msg) {
			int value = msg.getData().getInt("value");
			boolean bDown = msg.getData().getBoolean("bDown");

			p_bar.setProgress(value);

			if (bDown) {
				p_bar.dismiss();
				
				apkDownloadPath = msg.getData().getString("DownLoadPath");
				
				// A null path means ProgressThread threw before recording the file, so RESULT_FAIL
				// is returned with no data Intent.
				if (apkDownloadPath == null) {
					LOG.e(TAG, "파일을 정상적으로 다운로드 하지 못했음.");
					setResult(RESULT_FAIL);
					finish();
				} else {
					// The caller reads the saved file location from the "apkDownloadPath" extra.
					setResult(RESULT_OK, new Intent().putExtra("apkDownloadPath", apkDownloadPath));
					finish();
				}
				
			}
		}
	};

	/**
	 * 생성자
	 */
	public PackageDownloader() {
		
	}
	
    /**
     * @Desc onCreate() 메소드 오버라이딩 startActivity() 요청 후 처음으로 호출되는 메소드
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		data = new PackageDATA();
		
		Intent intent = getIntent();
		
		// These keys must match the extras put by PackageUpdater.continueUpdate; only the file URL
		// is used for the download itself.
		data.setPackageName(intent.getStringExtra("packageName"));
		data.setApkFileUrl(intent.getStringExtra("apkFileURL"));
		data.setApkMarketUrl(intent.getStringExtra("apkMarketURL"));
		data.setVersion(intent.getStringExtra("version"));
		
		p_bar = new ProgressDialog(this); // 프로그레스바 설정
		p_bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		p_bar.setMessage("패키지를 다운로드 중입니다.");
		// Back and outside touches cannot close the bar; only the handler's final message
		// dismisses it.
		p_bar.setCancelable(false);
		p_bar.show();

		pThread = new ProgressThread(data.getApkFileUrl());
		pThread.start(); // ProgressThread를 동작 시킨다.

	}
	
	/**
	 * @Desc 파일 패키지 인스톨
	 * @param path
	 */
	public void installPackage(String path) {
		//install
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
	}
	
	/**
	 * @Desc 패키지 언인스톨
	 * @param packageName 애플리케이션 패키지 네임
	 */
	public void uninstallPackage(String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
        startActivity(new Intent(Intent.ACTION_DELETE, uri));
	}
	
	/**
	 * @Desc 다운로드 경로
	 * @return
	 */
	public File getCacheFilePath() {
		
		File result = null;
			
		// Every download writes to the same file in the external cache directory. Its name is the
		// string form of this class's Package plus ".apk", so a new download overwrites the
		// previous one.
		String path = context.getExternalCacheDir().getAbsolutePath();
			
		LOG.e(TAG, path +"/"+ downloadFileName);
		result = new File(path, downloadFileName);
		
		return result;
	}
	
    /**
     * @Desc onStop() 호출 후 호출되는 메소드
     */
	@Override
	protected void onStop() {
		super.onStop();
		
		LOG.w(TAG, "DownloadPackage OnStop()");
	}
	
	// 다운로드

	class ProgressThread extends Thread {

		String apkFileURL = "";
		
		String downloadPath = "";
		public ProgressThread(String apkFileURL) {
			this.apkFileURL = apkFileURL;
		}
		boolean check = true;
		int value;

		@Override
		public void run() {
			try {
				int bufferSize = 0;
				int downloadedSize = 0;
				LOG.w(TAG, "Download Start : " + apkFileURL);
				// URL로 부터 문서를 읽기 위한 준비
				URL url = new URL(apkFileURL);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				
				LOG.e(TAG, "Connect");
				
				// 파일 생성 및 스트림 생성
				File file = getCacheFilePath();
				
				FileOutputStream fileOutput = new FileOutputStream(file);
				
				LOG.e(TAG, "fileoutput");
				
				// InputStream에서 읽어 들일 스트림 생성
				InputStream inputStream = conn.getInputStream();
				
				// 전체 파일 사이즈 구하기
				int totalSize = conn.getContentLength();
				
				// Buffer
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, which ends the loop.
				while ((bufferSize = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferSize);
					downloadedSize += bufferSize;
					
					// Percent is bytes so far over Content-Length; for example, 512 of 2048 bytes
					// gives 0.25 * 100 = 25. A new Message is posted for each chunk of at most
					// 1024 bytes.
					int value = (int) (((float) downloadedSize / (float) totalSize) * 100);
						
					Bundle bundle = new Bundle();
					Message msg = new Message();
						
					bundle.putInt("value", value);
					bundle.putBoolean("bDown", false);
					msg.setData(bundle);
		
					// 핸들러에 메시지를 보냄
					handler.sendMessage(msg);
					
					LOG.e(TAG, "Download size : " + downloadedSize + "/" + totalSize + " percent:" + value);
				}
				
				// 종료하기
				fileOutput.close();
				
				// The path is recorded only after the loop finishes and the stream is closed, so
				// an IOException leaves downloadPath as "".
				downloadPath = file.getAbsolutePath();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// An empty path is turned into null so the handler can detect failure with a null
			// check.
			if (downloadPath.equals("") || downloadPath == null) {
				LOG.e(TAG, "Return Null path");
				downloadPath = null;
			} else {
				LOG.e(TAG, "Return Path: " + downloadPath);
			}

			// The final message is sent on both success and failure, with the bar set to 100.
			Bundle bundle = new Bundle();
			Message msg = new Message();

			bundle.putInt("value", 100);
			bundle.putBoolean("bDown", true);
			bundle.putString("DownLoadPath", downloadPath);
			msg.setData(bundle);

			// 핸들러에 메시지를 보냄
			handler.sendMessage(msg);
		}
	}

}
