// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner showing a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Puts up a local grey "Ad" label; the real AdView loads an ad from an AdRequest.
     */
    public void loadAd() {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.GRAY);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
