package com.renreno.radio.radioworld.fragment.listener;

/** Buttons and back key of DefaultPopupDialog: objects[0] is the dialog. */
public interface OnPopupDefaultDialogListener {
    void onClickConfirm(Object... objects);
    void onClickPositive(Object... objects);
    void onClickNegative(Object... objects);
    void onKeyBack(Object... objects);
}
