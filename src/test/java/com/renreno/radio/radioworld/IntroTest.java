package com.renreno.radio.radioworld;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void showsTheVersionName() {
        Intro intro = Robolectric.buildActivity(Intro.class).create().get();
        assertEquals("Ver 1.0.0", ((TextView) intro.findViewById(R.id.txIntroAppVersion)).getText().toString());
    }
}
