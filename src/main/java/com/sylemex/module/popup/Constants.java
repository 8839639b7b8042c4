package com.sylemex.module.popup;

/**
 * The library's debug switch, which is off, and its log tag.
 */
public class Constants {

    // 디버그 여부
    public static final boolean isDebug = false;

    // log tag
    public static final String TAG = "LibCyPopup";
}
