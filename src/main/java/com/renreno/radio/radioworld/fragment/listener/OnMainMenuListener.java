package com.renreno.radio.radioworld.fragment.listener;

/** Implemented by the main activity: full-screen ads and a locale refresh requested by fragments. */
public interface OnMainMenuListener {
    void showFullBanner(String url);
    void updateConfiguration();
}
