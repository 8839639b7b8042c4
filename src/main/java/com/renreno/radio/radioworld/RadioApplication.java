/*
 * Process-wide application object holding the shared play list, the current play position, and
 * static references to itself and to the current activity. onCreate stores the instance, so
 * getGlobalApplicationContext works only after the framework has created the application.
 * attachBaseContext wraps the base context with the locale code in Constants.g_strlocale.
 */
package com.renreno.radio.radioworld;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LocaleHelper;
import com.renreno.radio.radioworld.data.RadioData;

import java.util.ArrayList;

public class RadioApplication extends Application {

    public ArrayList<RadioData> playList; // 재생목록을 담고 있는 리스트
    public int iPlayPosition; // 현재 재생중인 곡의 포지션 변수

    private static volatile RadioApplication instance = null;

    /**
     * Set and read by callers through the static accessors; volatile makes a write from one thread
     * visible to others.
     */
    private static volatile Activity currentActivity = null;

    public RadioApplication(){}


    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        RadioApplication.currentActivity = currentActivity;
    }

    public static RadioApplication getGlobalApplicationContext() {
        // Throws IllegalStateException if called before onCreate has stored the instance.
        if(instance == null)
            throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
        return instance;
    }

    @Override
                public void onCreate() {
                    super.onCreate();
                    instance = this;
                }
    @Override
        protected void attachBaseContext(Context newBase) {
            String _strLocalaCode = Constants.g_strlocale;
            super.attachBaseContext(LocaleHelper.setLocale(newBase, _strLocalaCode));
        }
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }


        public ArrayList<RadioData> getPlayList() {
            return playList;
        }
        public void setPlayList(ArrayList<RadioData> playList) {
            this.playList = playList;
        }
        public int getiPlayPosition() {
            return iPlayPosition;
        }
        public void setiPlayPosition(int iPlayPosition) {
            this.iPlayPosition = iPlayPosition;
        }
    }
