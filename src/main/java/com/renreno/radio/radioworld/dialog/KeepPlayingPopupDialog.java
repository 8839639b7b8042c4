/*
 * Shows a dimmed, frameless popup that the back key and outside taps cannot close, with two text
 * buttons and a "do not show" checkbox. Each button tap goes to the listener given to newInstance,
 * along with the dialog itself, so closing the dialog is up to that listener. Each checkbox toggle
 * is saved at once through CommonUtil. onAttach must run before the checkbox can change, because
 * it supplies the context used for saving.
 */
package com.renreno.radio.radioworld.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.LOG;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.fragment.listener.OnPopupPlayingDialogListener;

/**
 * 연속재생 팝업 다이얼로그
 */
public class KeepPlayingPopupDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener{

    public static final String TAG = "###" + KeepPlayingPopupDialog.class.getSimpleName() + "###";

    /**
     * Both click handlers call this listener directly, so it must be set through newInstance or
     * the setter before a button can be tapped.
     */
    public OnPopupPlayingDialogListener OnPopupPlayingDialogListener;

    public TextView txRemainTime;
    public TextView txPositive, txNegative;
    public LinearLayout layoutShutdownCustomDesc;
    public CheckBox cbDoNotShow;
    /**
     * Assigned in onAttach and read only by onCheckedChanged to save the checkbox state.
     */
    public Context context;

    /**
     * The listener is kept only in a field, not in the arguments bundle, so only the instance
     * built here has it; one the system recreates closes in onCreate.
     */
    public static KeepPlayingPopupDialog newInstance(Bundle arguments, OnPopupPlayingDialogListener playingDialogListener) {

        KeepPlayingPopupDialog dialog = new KeepPlayingPopupDialog();
        dialog.setArguments(arguments);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setOnPopupDialogSelectListener(playingDialogListener);
        return dialog;
    }

    public void setOnPopupDialogSelectListener(OnPopupPlayingDialogListener playingDialogListener) {
        this.OnPopupPlayingDialogListener = playingDialogListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (e.g. on rotation) it has no listener to act on, so it closes.
        if (savedInstanceState != null && OnPopupPlayingDialogListener == null)
            dismissAllowingStateLoss();
    }

    /***
     * onCreate 후 생성, 대화 상자를 확장하고 스타일을 편성 후 onCreateView로 호출 준비
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Replaces the theme-0 style set in newInstance with R.style.FragmentPopupDialog; it has
        // to come before super.onCreateDialog, which builds the Dialog from the stored style and
        // theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FragmentPopupDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // 0.5 dims the screen behind the popup halfway; the dim only shows because FLAG_DIM_BEHIND
        // is added below.
        windowParams.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(windowParams);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before content is set on the window, which is why this
        // is done here, before the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_popup_dialog_keep_playing, container, false );

        // The dialog and the fragment are both made non-cancelable, so the back key and outside
        // taps do nothing and only the two buttons lead anywhere.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        setCancelable(false);

        cbDoNotShow = (CheckBox) v.findViewById(R.id.cbDoNotShow);
        // Registering this class means every toggle is saved right away, whether or not a button
        // is pressed afterwards.
        cbDoNotShow.setOnCheckedChangeListener(this);

        txPositive = (TextView) v.findViewById(R.id.txPositive);
        txPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickPositive();
            }
        });

        txNegative = (TextView) v.findViewById(R.id.txNegative);
        txNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNegative();
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void onClickPositive(){

        LOG.e(TAG, "onClickPositive()");

        // Passes this so the listener can dismiss the popup; nothing here closes it.
        OnPopupPlayingDialogListener.onClickPositive(this);

    }

    public void onClickNegative(){

        LOG.e(TAG, "onClickNegative()");

        OnPopupPlayingDialogListener.onClickNegative(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Writes the current boolean under "KEEP_PLAYING_POPUP", so unchecking the box stores
        // false again.
        CommonUtil.setKeyValue( context, "KEEP_PLAYING_POPUP", isChecked);
    }
}
