package com.renreno.radio.radioworld.fragment.listener;

/** Buttons of ShutdownPopupDialog: objects[0] is the dialog, then its values. */
public interface OnPopupDialogSelectListener {
    void onClickPositive(Object... objects);
    void onClickNegative(Object... objects);
}
