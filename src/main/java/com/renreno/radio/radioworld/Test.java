/*
 * Asks an app-store background service to check the version of a given package and logs the
 * details it broadcasts back. onCreate registers the nested receiver for the store's version-check
 * action before starting the service, so the receiver is already listening when a reply comes, and
 * onDestroy unregisters that same receiver. The receiver logs every action it gets and reads the
 * version extras only when the result code signals success. Before onCreate runs, the base context
 * is wrapped with the locale held in Constants.g_strlocale.
 */
package com.renreno.radio.radioworld;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LocaleHelper;

public class Test extends Activity {

    Context context = null;

    // Replaced by a VersionCheckBroadcastReceiver in onCreate
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            Toast.makeText( context, "\uba54\uc2dc\uc9c0 \ubc1b\uc74c", Toast.LENGTH_SHORT ).show();
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.intro );
        context = this;
        // br must be reassigned before registerReceiver, because onDestroy unregisters whatever br
        // then holds; the anonymous receiver above is never registered.
        br = new VersionCheckBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "com.lguplus.appstore.VERSIONCHECK" );
        registerReceiver( br, intentFilter );
        Intent intent = new Intent();
        // The data URI names the package to check, and setClassName makes the intent explicit so
        // that it reaches only the store's service.
        intent.setData( Uri.parse( "onestore://uplusstore/versioncheck/korea.sumradio.sylemex.apps" ) );
        intent.setClassName( "com.lguplus.appstore", "com.lguplus.appstore.datamanager.service.BackgroundService" );
        startService( intent );

    }

    @Override
    protected void attachBaseContext( Context newBase ) {

        super.attachBaseContext( LocaleHelper.setLocale(newBase, Constants.g_strlocale) );
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if( null != br ) {
            unregisterReceiver( br );
        }
        br = null;
    }


    public class VersionCheckBroadcastReceiver extends BroadcastReceiver {

        private String newVersionCode; // 신규버전코드
        private String newVersionName;   // 신규버전
        private String prodId;        // appID
        private String result;        // 응답값

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            String actionStr = intent.getAction();
            Log.e("VersionCheck", "action : " + actionStr);

            if ( actionStr.equals("com.lguplus.appstore.VERSIONCHECK") ) {
                result = intent.getStringExtra("RESULT");
                // Only "000" counts as success; any other result leaves the version fields holding
                // their previous values.
                if ("000".equals(result)) {
                    prodId = bundle.getString("PRODID");
                    newVersionName = bundle.getString("VERSION_NAME");
                    newVersionCode = bundle.getString("VERSION_CODE");
                    Log.e("VersionCheck", "prodId : " + prodId);
                    Log.e("VersionCheck", "newVersionName : " + newVersionName);
                    Log.e("VersionCheck", "newVersionCode : " + newVersionCode);
                }
            }
        }
    }
}
