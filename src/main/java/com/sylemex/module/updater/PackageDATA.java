package com.sylemex.module.updater;

import android.content.Context;

import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 버전 업데이트 데이터 객체
 */
public class PackageDATA{
	
	/**
	 * Logging Tag
	 */
	private static final String TAG = "### CyPackageUpdater ###";
	
	/**
	 * JSON(HTTP) 요청 결과 값 (success, fail)
	 */
	public String result;
	
	/**
	 * 수신된 메세지
	 */
	public String message; 
	
	/**
	 * 버전 업데이트 데이터 패키지 네임
	 */
	public String packageName; 
    
	/**
	 * 버전 업데이트 데이터 패키지 버전
	 */
	public String version; 
	
	/**
	 * 버전 업데이트를 위한  패키지 APK 파일 다운로드 URL
	 */
	public String apkFileUrl; 
	
	/**
	 * 버전 업데이트를 위한 마켓 다운로드 URL
	 */
	public String apkMarketUrl;
	
	/**
	 * 강제 업데이트 여부
	 */
	public boolean forced;
	
	/**
	 * 데이터 객체 유효성 여부
	 */
	public boolean isValidation;
	
	/**
	 * 업데이트 필요 여부
	 */
	public boolean isNeedUpdate;
	
	/**
	 * 기본 생성자
	 */
	public PackageDATA () {
		this.result = "";
		this.message = "";

		this.packageName = "";
		this.version = "";
		this.apkFileUrl = "";
		this.apkMarketUrl = "";
		
		this.forced = false;
		this.isValidation = false;
		this.isNeedUpdate = false;
	}
	
	/**
	 * 생성자
	 * @param context
	 * @param result
	 * @param jsonHeader
	 */
    public PackageDATA (Context context, String result, String jsonHeader) {
        
        // init
        try {
            JSONObject mainObject = new JSONObject(result); 
            JSONArray headerArray = new JSONArray(mainObject.getString(jsonHeader)); 
            JSONObject header = headerArray.getJSONObject(0);              
            
            if (header != null) {
            	
	        	this.result = header.has("result") ? header.getString("result") : "";
	        	this.message = header.has("message") ? header.getString("message") : "";
	        	
            	this.packageName = header.has("packagename") ? header.getString("packagename") : "";
		    	this.version = header.has("version") ? header.getString("version") : "";
		    	this.apkFileUrl = header.has("apkfileurl") ? header.getString("apkfileurl") : "";
		    	this.apkMarketUrl = header.has("apkmarketurl") ? header.getString("apkmarketurl") : "";
		    	
		    	this.forced = header.has("forced") ? header.getBoolean("forced") : false;
		    	
		    	//apkFileUrl 이 notice|$1|$2 형식일 경우 추가 데이터 관련 파싱...
		    	if (!CommonUtil.isEmpty(this.apkFileUrl)) {
		    		try {
						String[] split = this.apkFileUrl.split("[|]");
						if ("notice".equalsIgnoreCase(split[0]) && !CommonUtil.isEmpty(split[1]) && !CommonUtil.isEmpty(split[2])) {
							this.message = split[1];
							if ("exit".equalsIgnoreCase(split[2])) {
								this.forced = true;
							} else {
								this.forced = false;
							}
							this.result = "fail";
						}
					} catch (Exception e) {
						LOG.e(TAG, "추가 데이터 파싱 실패.");
					}
		    	}
		    	
		    	if (CommonUtil.getAppVersionCode(context) < Integer.parseInt(this.version)) {
		    		this.isNeedUpdate = true;
		    	}
		    	
		    	this.isValidation = true;
            }
            
	    } catch (Exception e) {
	    	LOG.printStackTrace(e);
	    }
    }
    
    /**
     * JSON(HTTP) 요청 결과 값을 반환한다.
     * @return
     */
	public String getResult() {
		return this.result;
	}
	
    /**
     * JSON(HTTP) 요청 결과 값을 설정한다.
     * @param result
     */
	public void setResult(String result) {
		this.result = result;
	}
	
    /**
     * 수신된 메세지
     */
	public String getMessage() {
		return this.message;
	}

	/**
	 * 수신된 메세지
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * 버전 업데이트 데이터 패키지 네임을 반환한다.
	 * @return
	 */
	public String getPackageName() {
		return this.packageName;
	}

	/**
	 * 버전 업데이트 데이터 패키지 네임을 설정한다.
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 버전 업데이트 데이터 패키지 버전을 반환한다.
	 * @return
	 */
	public String getVersion() {
		return this.version;
	}

	/**
	 * 버전 업데이트 데이터 패키지 버전을 설정한다.
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 버전 업데이트를 위한 패키지 APK 파일 다운로드 URL을 반환한다.
	 * @return
	 */
	public String getApkFileUrl() {
		return this.apkFileUrl;
	}

	/**
	 * 버전 업데이트를 위한 패키지 APK 파일 다운로드 URL을 설정한다.
	 * @param apkFileUrl
	 */
	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}

	/**
	 * 버전 업데이트를 위한 마켓 다운로드 URL
	 * @return
	 */
	public String getApkMarketUrl() {
		return this.apkMarketUrl;
	}

	/**
	 * 버전 업데이트를 위한 마켓 다운로드 URL을 설정한다.
	 * @param apkMarketUrl
	 */
	public void setApkMarketUrl(String apkMarketUrl) {
		this.apkMarketUrl = apkMarketUrl;
	}
	
	/**
	 * 강제 업데이트 설정 여부를 반환한다.
	 * @return
	 */
	public boolean isForced() {
		return forced;
	}

	/**
	 * 강제 업데이트 설정 여부를 설정한다.
	 * @param forced
	 */
	public void setForced(boolean forced) {
		this.forced = forced;
	}

	/**
	 * 데이터 객체 유효성 여부를 반환한다.
	 * @return
	 */
	public boolean isValidation() {
		return isValidation;
	}

	/**
	 * 데이터 객체 유효성 여부를 설정한다.
	 * @param isValidation
	 */
	public void setValidation(boolean isValidation) {
		this.isValidation = isValidation;
	}
	
	/**
	 * 업데이트 필요 여부를 반환한다.
	 * @return
	 */
	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	/**
	 * 패키지 업데이 필요 여부를 설정한다.
	 * @param isNeedUpdate
	 */
	public void setNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}
	
	/**
	 * @Desc Data Print Log Message
	 */
	public void printLog() {
		try {
			LOG.i(TAG, "---------------- 수신된 업데이트 정보 ---------------");
			LOG.i(TAG, "객체 유효성 : " + this.isValidation);
			LOG.i(TAG, "업데이트 유무 : " + this.isNeedUpdate);
			LOG.i(TAG, "result : " + this.result);
			LOG.i(TAG, "message : " + this.message);
			
			LOG.i(TAG, "packagename : " + this.packageName);
			LOG.i(TAG, "version : " + this.version);
			LOG.i(TAG, "apkfileurl : " + this.apkFileUrl);
			LOG.i(TAG, "apkmarketurl : " + this.apkMarketUrl);
			
			LOG.i(TAG, "forced update: " + this.forced);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}
}
