package com.renreno.radio.radioworld.fragment.listener;

import android.os.Bundle;

/** Implemented by FragmentSetting: stacks its sub-pages and sets their title. */
public interface OnMoreTabMenuListener {
    boolean addFragment(Bundle bundle);
    boolean removeFragment();
    void setActionBarTitle(String title);
    void refreshResource();
}
