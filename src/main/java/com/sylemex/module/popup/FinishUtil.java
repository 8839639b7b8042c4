/*
 * Implements press-back-twice-to-exit with process-wide static state: the first press starts a
 * 5000 ms window and shows a toast, and a second press inside it finishes the activity. A press
 * after the window restarts it with another toast. Init clears the state, and Finish casts the
 * Context, so it must be an Activity.
 */
package com.sylemex.module.popup;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

public class FinishUtil {
    
    private static boolean bPressBackKey = false;
    private static long lPressBackKeyTime = 0;
    private static long lWaitTime = 5000;
    
    public static void Init() {
        bPressBackKey = false;
        lPressBackKeyTime = 0;
    }
    
    public static boolean Finish(Context context, int keyCode, KeyEvent event) {
        
        if(bPressBackKey) {
            if(System.currentTimeMillis() - lPressBackKeyTime <= lWaitTime) {
                ((Activity) context).finish();
            } else {
                lPressBackKeyTime = System.currentTimeMillis();

                Toast.makeText(context, context.getString(R.string.cypopup_backkey_toast), Toast.LENGTH_SHORT).show();
            }            
            
        } else {
            // With lPressBackKeyTime at 0, the difference is the full clock value, so the first
            // press always arms the window.
            if(System.currentTimeMillis() - lPressBackKeyTime >= lWaitTime) {
                bPressBackKey = true;
                lPressBackKeyTime = System.currentTimeMillis();
            }

            Toast.makeText(context, context.getString(R.string.cypopup_backkey_toast), Toast.LENGTH_SHORT).show();
        }

        return true;
    }
}
