/*
 * Sends one radio channel status report, either a success or a failure, as a GET query, and
 * suppresses repeated reports. The constructor builds the query string once. onPreExecute cancels
 * the task when that query matches the last one the server accepted for the same type, or when
 * less than a minute has passed since the last stamped attempt. doInBackground sends the query.
 * onPostExecute stamps the time after any non-empty reply and stores the query only after an "ok".
 * Success and failure reports use separate stored query and time values.
 */
package com.renreno.radio.radioworld.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.URLConn;
import com.renreno.radio.radioworld.data.RadioData;

import java.net.URLEncoder;

public class StateReportTask extends AsyncTask<Void, Void, String> {
  private final String TAG = "###" + StateReportTask.class.getSimpleName() + "###";
  private Context context;
  private String url;
  private String params;
  private int type;
  public final static int SUCCESS_CODE = 0;
  public final static int FAIL_CODE = -1;
  private final String PREF_KEY_SEND_SUCCESS_LOG_TIME = "PREF_KEY_SEND_SUCCESS_LOG_TIME";
  private final String PREF_KEY_SEND_SUCCESS_LOG = "PREF_KEY_SEND_SUCCESS_LOG";
  private final String PREF_KEY_SEND_FAIL_LOG_TIME = "PREF_KEY_SEND_FAIL_LOG_TIME";
  private final String PREF_KEY_SEND_FAIL_LOG = "PREF_KEY_SEND_FAIL_LOG";
  /**
   * This is the minimum wait between stamped attempts, 60,000 ms. For example, a last stamp of
   * 100000 and a current time of 130000 give 30000, which is below 60000, so the report is
   * skipped.
   */
  private final int SUCCESS_GAP_TIME = 1000 * 60;
  private final int FAIL_GAP_TIME = 1000 * 60;

  /**
   * @param type ( 성공 - SUCCESS_CODE, 실패 - FAIL_CODE )
   */
  public StateReportTask(Context context, RadioData radioData, int type, String code, String data) {
    try {
      this.context = context;
      url = "http://report.example/z_worldradio/api/android/init/radio.error_log.php";
      // params begins with "?" so that url + params forms the full request. Only code and data are
      // UTF-8 URL-encoded (a space becomes "+"); the other values are appended exactly as the
      // helpers return them.
      params = "?package=" + CommonUtil.PackageName(context)
              + "&version=" + CommonUtil.PackageVersion(context)
              + "&uuid=" + CommonUtil.getUniqueID(context)
              + "&channel=" + radioData.getNo()
              + "&code=" + URLEncoder.encode(code, "UTF-8");

      if (!CommonUtil.isEmpty(data)) {
        params = params + "&data=" + URLEncoder.encode(data, "UTF-8");
      } else {
        // When data is empty, "&data=" is still appended, so the same report always produces the
        // same string, and logCheck compares that string character for character.
        params = params + "&data=";
      }
      this.type = type;

    } catch (Exception e) {
      LOG.e(TAG, "오류 전송 리포트 데이터 생성실패.");
    }
  }


  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The duplicate check runs first. timeCheck runs only for a new query, and its first call for
    // a type also writes the time stamp.
    if (logCheck()) {
      // 이전의 로그와 동일함
      LOG.i(TAG, "이전에 송신했던 로그와 같으므로 로그를 보내지 않습니다.");
      // doInBackground can still run after this cancel, which is why it checks isCancelled.
      // onPostExecute is not invoked after cancellation, so no stored value changes.
      cancel(true);
    } else {
      // 성공, 실패별 유효기간 체크
      if (!timeCheck()) {
        LOG.e(TAG, "재전송 대시시간이 만료되지 않아 로그를 보내지 않습니다.");
        cancel(true);
      }
    }
  }

  @Override
  protected String doInBackground(Void... voids) {
    if (isCancelled()) {
      return null;
    }
    LOG.e(TAG, "다음 주소로 오류 리포팅 : " + url + params);
    // The raw response body is returned. A null or empty body is treated as no reply in
    // onPostExecute.
    return URLConn.SendData(url + params, "", 5000);
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    if (!CommonUtil.isEmpty(result)) {
      // 결과값 체크..
      // ok 또는 fail
      if ("ok".equalsIgnoreCase(result)) {
        LOG.w(TAG, "리포트 로그가 정상적으로 처리되었습니다. : " + result);
        updateLog();
      } else if ("fail".equalsIgnoreCase(result)) {
        LOG.e(TAG, "리포트 로그가 제대로 처리되지 못했습니다. : " + result);
      } else {
        LOG.e(TAG, "알 수 없는 서버로부터의 리턴값입니다. : " + result);
      }
      // The time is stamped after "ok", "fail" or an unrecognised reply, so each one starts a new
      // 60-second wait. An empty reply leaves the stamp unchanged.
      updateTime();
    } else {
      LOG.e(TAG, "리포트 리턴값이 없습니다.");
    }
  }

  /**
   * 이전 시그널과 같은 시그널 송신여부 결정
   *
   * @return 같은 시그널인 경우는 <code>true</code>를, 그렇지 않은 경우는 <code>false</code>를 반환한다.
   */
  public boolean logCheck() {
    // The stored query is written only by updateLog after an "ok", so a report that the server
    // answered with "fail" is not treated as a duplicate. An empty stored value never matches.
    String logParam = "";
    if (type == SUCCESS_CODE) {
      logParam = CommonUtil.getKeyValue(context, PREF_KEY_SEND_SUCCESS_LOG, "");
    } else {
      logParam = CommonUtil.getKeyValue(context, PREF_KEY_SEND_FAIL_LOG, "");
    }

    // 이전에 보냈던 파라미터와 같으면 전송하지 않는다.
    if (!CommonUtil.isEmpty(logParam) && logParam.equals(params)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 전송한 로그의 유효성 검사 true : 전송 가능한 유효기간을 넘어선 경우, false : 전송 가능한 유효기간 전
   *
   * @return 유효성(유효기간 초과) 검사 결과
   */
  public boolean timeCheck() {
    // Returns true when sending is allowed. If no time is stored for this type, the current time
    // is stored and true is returned. A stored value that is not a number, or a type other than
    // the two codes, yields false, and onPreExecute then cancels the task.
    try {
      if (type == SUCCESS_CODE) {
        // 성공로그에 대한 타입체크
        if (CommonUtil.isEmpty(CommonUtil.getKeyValue(context, PREF_KEY_SEND_SUCCESS_LOG_TIME, ""))) {
          CommonUtil.setKeyValue(context, PREF_KEY_SEND_SUCCESS_LOG_TIME, String.valueOf(System.currentTimeMillis()));
          return true;
        }
        long lastTime = Long.parseLong(CommonUtil.getKeyValue(context, PREF_KEY_SEND_SUCCESS_LOG_TIME, ""));
        try {
          // The elapsed time is converted to seconds only for the log line; the decision below
          // compares raw milliseconds.
          int gapTime = (int) ((System.currentTimeMillis() - lastTime) / 1000);
          LOG.e(TAG, "지난 시간 : " + gapTime + "초");
        } catch (Exception e) {
          LOG.printStackTrace(e);
        }

        return (System.currentTimeMillis() - lastTime) >= SUCCESS_GAP_TIME;
      } else if (type == FAIL_CODE) {
        // 실패로그에 대한 타입체크
        if (CommonUtil.isEmpty(CommonUtil.getKeyValue(context, PREF_KEY_SEND_FAIL_LOG_TIME, ""))) {
          CommonUtil.setKeyValue(context, PREF_KEY_SEND_FAIL_LOG_TIME, String.valueOf(System.currentTimeMillis()));
          return true;
        }
        long lastTime = Long.parseLong(CommonUtil.getKeyValue(context, PREF_KEY_SEND_FAIL_LOG_TIME, ""));
        try {
          int gapTime = (int) ((System.currentTimeMillis() - lastTime) / 1000);
          LOG.e(TAG, "지난 시간 : " + gapTime + "초");
        } catch (Exception e) {
          LOG.printStackTrace(e);
        }

        return (System.currentTimeMillis() - lastTime) >= FAIL_GAP_TIME;
      }
    } catch (Exception e) {
      LOG.e(TAG, "오류 전송 리포트 시간 체크 오류");
    }
    return false;
  }

  /**
   * Any type other than SUCCESS_CODE writes the failure time key.
   */
  public void updateTime() {
    LOG.e(TAG, "로그 제한시간을 업데이트 하였습니다.");
    if (type == SUCCESS_CODE) {
      CommonUtil.setKeyValue(context, PREF_KEY_SEND_SUCCESS_LOG_TIME, String.valueOf(System.currentTimeMillis()));
    } else {
      CommonUtil.setKeyValue(context, PREF_KEY_SEND_FAIL_LOG_TIME, String.valueOf(System.currentTimeMillis()));
    }
  }

  /**
   * The full query is stored, so an identical report of this type is suppressed by logCheck until
   * the server accepts a different query.
   */
  public void updateLog() {
    LOG.e(TAG, "로그 내용을 업데이트 하였습니다.");
    if (type == SUCCESS_CODE) {
      CommonUtil.setKeyValue(context, PREF_KEY_SEND_SUCCESS_LOG, params);
    } else {
      CommonUtil.setKeyValue(context, PREF_KEY_SEND_FAIL_LOG, params);
    }

  }
}
