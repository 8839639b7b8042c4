/*
 * Implements press back twice to exit. The first back-key release shows a toast and opens a 3000
 * ms window, and a second release within that window finishes the activity; a release after the
 * window has passed only restarts it. The state is held in static fields shared by every caller in
 * the process, and Init clears it.
 */
package com.sylemex.module.common;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

public class FinishUtil {
    private static boolean bPressBackKey = false;
    private static long lPressBackKeyTime = 0;
    private static long lWaitTime = 3000;

    public static void Init(){
        bPressBackKey = false;
        lPressBackKeyTime = 0;
    }
    public static boolean Finish(Context context, int keyCode, KeyEvent event){
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
            if(bPressBackKey){
                // context must be an Activity for this cast to succeed.
                if((System.currentTimeMillis() - lPressBackKeyTime) <= lWaitTime) {
                    ((Activity)context).finish();
                }else{
                    lPressBackKeyTime = System.currentTimeMillis();
                    Toast.makeText(context, "한번 더 누르시면 종료합니다.", Toast.LENGTH_SHORT).show();
                }
            }else{
                if((System.currentTimeMillis() - lPressBackKeyTime) >= lWaitTime){
                    bPressBackKey = true;
                    lPressBackKeyTime = System.currentTimeMillis();
                }
                Toast.makeText(context, "한번 더 누르시면 종료합니다.", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        // Other keys and key-down events return false, so the caller can pass them on to default
        // handling.
        return false;
    }
}
