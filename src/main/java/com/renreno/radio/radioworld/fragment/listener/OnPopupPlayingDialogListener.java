package com.renreno.radio.radioworld.fragment.listener;

/** Buttons of KeepPlayingPopupDialog: objects[0] is the dialog. */
public interface OnPopupPlayingDialogListener {
    void onClickPositive(Object... objects);
    void onClickNegative(Object... objects);
}
