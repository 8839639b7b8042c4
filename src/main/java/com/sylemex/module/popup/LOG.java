/*
 * Gives the module's logging calls fixed entry points whose bodies are all empty, so every message
 * and stack trace passed in is discarded.
 */
package com.sylemex.module.popup;

public class LOG {

    static public void v(String msg) {

    }

    static public void v(String TAG, String msg) {

    }

    static public void d(String msg) {

    }

    static public void d(String TAG, String msg) {

    }

    static public void i(String msg) {

    }

    static public void i(String TAG, String msg) {

    }

    static public void w(String msg) {

    }

    static public void w(String TAG, String msg) {

    }

    static public void e(String msg) {

    }

    static public void e(String TAG, String msg) {

    }

    static public void printStackTrace(Exception ex) {

    }
}
