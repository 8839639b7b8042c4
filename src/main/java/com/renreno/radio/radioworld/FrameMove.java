/*
 * Shows and hides a second panel with slide animations. onCreate hides view2, loads the show and
 * hide animations, and wires two buttons: view1Btn shows or hides the panel depending on the open
 * flag, while view2Btn always hides it and clears the flag, so both handlers keep open matching
 * view2's visibility. attachBaseContext wraps the base context with the locale code held in
 * Constants.g_strlocale before any resources load.
 */
package com.renreno.radio.radioworld;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LocaleHelper;

public class FrameMove extends Activity {
    private View view1, view2;
    private Animation aniShow, aniHide;
    /**
     * Tracks whether view2 is shown; starts false to match view2 being set GONE in onCreate.
     */
    private boolean open = false;

    // 생성자

    public FrameMove() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framemove);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        view2.setVisibility(View.GONE);
        aniShow = AnimationUtils.loadAnimation(this, R.anim.left_in);
        aniHide = AnimationUtils.loadAnimation(this, R.anim.left_out);

        // View2 Click
        Button view2Btn = (Button) findViewById(R.id.view2Btn);
        view2Btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "View2 Btn Clicked", Toast.LENGTH_SHORT).show();
                view2.startAnimation(aniHide);
                view2.setVisibility(View.GONE);
                open = false;
            }
        });

        Button view1Btn = (Button) findViewById(R.id.view1Btn);
        view1Btn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The direction is chosen by this flag, not by view2's actual visibility, so every
                // path that shows or hides the panel must also update open.
                if(!open){
                    view2.setVisibility(View.VISIBLE);
                    view2.startAnimation(aniShow);
                    open = true;
                }else{
                    view2.startAnimation(aniHide);
                    view2.setVisibility(View.GONE);
                    open = false;
                }

                
            }

        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        String _strLocalaCode = Constants.g_strlocale;
        super.attachBaseContext(LocaleHelper.setLocale(newBase, _strLocalaCode));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
