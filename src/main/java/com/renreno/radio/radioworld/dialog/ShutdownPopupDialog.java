/*
 * Lets the user pick a turn-off time in minutes, either from six preset rows (15, 30, 45, 60, 90,
 * 120) or by typing a number. Tapping a row calls updateItemSelect, which marks that row's button
 * as the only selected one and writes its minutes into the edit field. The positive button reads
 * the field back, parses it, and hands any nonzero value to the listener. The state shared by
 * these steps is selectItem and the field's text, and onStart re-applies the stored choice through
 * loadInit. The back key cancels the dialog but outside taps do not, and a description row is
 * shown only for Korean.
 */
package com.renreno.radio.radioworld.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.LOG;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.fragment.listener.OnPopupDialogSelectListener;

import java.util.regex.Pattern;

/**
 * 종료 팝업 다이얼로그
 */
public class ShutdownPopupDialog extends DialogFragment {

    public static final String TAG = "###" + ShutdownPopupDialog.class.getSimpleName() + "###";

    public OnPopupDialogSelectListener onPopupDialogSelectListener;

    /**
     * These values 1 to 6 are used both as selectItem values and as view ids, assigned with setId
     * in onCreateView; the switch in updateItemSelect matches on them.
     */
    public static final int ID_LAYOUT_ITEM1 = 1;
    public static final int ID_LAYOUT_ITEM2 = 2;
    public static final int ID_LAYOUT_ITEM3 = 3;
    public static final int ID_LAYOUT_ITEM4 = 4;
    public static final int ID_LAYOUT_ITEM5 = 5;
    public static final int ID_LAYOUT_ITEM6 = 6;

    /**
     * Starts at the first preset (15 minutes). Because onStart calls loadInit, the last choice is
     * applied again each time this instance starts.
     */
    public int selectItem = ID_LAYOUT_ITEM1;

    /**
     * Any inserted text that is not made up only of digits is dropped by returning "", while
     * returning null keeps the insertion. For example, typing "4" is kept, but pasting "4a"
     * inserts nothing. A deletion arrives as an empty source, so it also returns "", which leaves
     * the deletion as it is.
     */
    public InputFilter filterMinutes = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Pattern ps = Pattern.compile( "^[0-9]+$" );
            if (!ps.matcher(source).matches())
                return "";

            return null;
        }
    };

    public LinearLayout layoutShutdownItem1;
    public LinearLayout layoutShutdownItem2;
    public LinearLayout layoutShutdownItem3;
    public LinearLayout layoutShutdownItem4;
    public LinearLayout layoutShutdownItem5;
    public LinearLayout layoutShutdownItem6;

    public TextView txShutdownItem1;
    public TextView txShutdownItem2;
    public TextView txShutdownItem3;
    public TextView txShutdownItem4;
    public TextView txShutdownItem5;
    public TextView txShutdownItem6;

    public ImageButton btnShutdownItem1;
    public ImageButton btnShutdownItem2;
    public ImageButton btnShutdownItem3;
    public ImageButton btnShutdownItem4;
    public ImageButton btnShutdownItem5;
    public ImageButton btnShutdownItem6;

    /**
     * Positive reads its text as the result, and each preset selection overwrites it.
     */
    public EditText etShutdownCustom;

    public LinearLayout layoutShutdownCustomDesc;


    public TextView txRemainTime;
    public TextView txPositive, txNegative;

    /**
     * Assigned in onAttach; onCreateView uses it for the minute label string and
     * showCustomSettingDesc uses it for the locale.
     */
    public Context context;

    /**
     * The listener is held only in a field, not in the arguments bundle; an instance the system
     * recreates closes in onCreate.
     */
    public static ShutdownPopupDialog newInstance(Bundle arguments, OnPopupDialogSelectListener onPopupDialogSelectListener) {

        ShutdownPopupDialog dialog = new ShutdownPopupDialog();
        dialog.setArguments(arguments);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setOnPopupDialogSelectListener(onPopupDialogSelectListener);
        return dialog;
    }

    public void setOnPopupDialogSelectListener(OnPopupDialogSelectListener onPopupDialogSelectListener) {
        this.onPopupDialogSelectListener = onPopupDialogSelectListener;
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
        if (savedInstanceState != null && onPopupDialogSelectListener == null)
            dismissAllowingStateLoss();
    }

    /***
     * onCreate 후 생성, 대화 상자를 확장하고 스타일을 편성 후 onCreateView로 호출 준비
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The style is set before super.onCreateDialog so the Dialog is built with
        // R.style.FragmentPopupDialog rather than the theme 0 from newInstance.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FragmentPopupDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(windowParams);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_popup_dialog_shutdown, container, false );

        getDialog().setCanceledOnTouchOutside(false);
        // Unlike the keep-playing popup, back cancels this one, while outside taps still do not.
        getDialog().setCancelable(true);
        setCancelable(true);

        txShutdownItem1 = (TextView) v.findViewById(R.id.txShutdownItem1);
        // Each label is a number followed by the localized minute word; these numbers must stay in
        // step with the values written by updateItemSelect.
        txShutdownItem1.setText(  String.valueOf("15 " + context.getString(R.string.text_turnoff_minute)) );

        txShutdownItem2 = (TextView) v.findViewById(R.id.txShutdownItem2);
        txShutdownItem2.setText(  String.valueOf("30 " + context.getString(R.string.text_turnoff_minute)) );

        txShutdownItem3 = (TextView) v.findViewById(R.id.txShutdownItem3);
        txShutdownItem3.setText(  String.valueOf("45 " + context.getString(R.string.text_turnoff_minute)) );

        txShutdownItem4 = (TextView) v.findViewById(R.id.txShutdownItem4);
        txShutdownItem4.setText(  String.valueOf("60 " + context.getString(R.string.text_turnoff_minute)) );

        txShutdownItem5 = (TextView) v.findViewById(R.id.txShutdownItem5);
        txShutdownItem5.setText(  String.valueOf("90 " + context.getString(R.string.text_turnoff_minute)) );

        txShutdownItem6 = (TextView) v.findViewById(R.id.txShutdownItem6);
        txShutdownItem6.setText(  String.valueOf("120 " + context.getString(R.string.text_turnoff_minute)) );


        btnShutdownItem1 = (ImageButton) v.findViewById(R.id.btnShutdownItem1);
        btnShutdownItem2 = (ImageButton) v.findViewById(R.id.btnShutdownItem2);
        btnShutdownItem3 = (ImageButton) v.findViewById(R.id.btnShutdownItem3);
        btnShutdownItem4 = (ImageButton) v.findViewById(R.id.btnShutdownItem4);
        btnShutdownItem5 = (ImageButton) v.findViewById(R.id.btnShutdownItem5);
        btnShutdownItem6 = (ImageButton) v.findViewById(R.id.btnShutdownItem6);

        etShutdownCustom = (EditText) v.findViewById(R.id.etShutdownCustom);
        // Filters run in order: digits only, then at most 3 characters, so typed values range from
        // 0 to 999.
        etShutdownCustom.setFilters(new InputFilter[] {  filterMinutes, new InputFilter.LengthFilter(3) } );

        layoutShutdownItem1 = (LinearLayout) v.findViewById(R.id.layoutShutdownItem1);
        // The view's resource id is replaced with 1, so after this the view can only be looked up
        // by the new id.
        layoutShutdownItem1.setId( ID_LAYOUT_ITEM1 );
        layoutShutdownItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click stores the choice and then refreshes the buttons and the field through
                // updateItemSelect.
                selectItem = ID_LAYOUT_ITEM1;

                updateItemSelect( selectItem );

            }
        });

        layoutShutdownItem2 = (LinearLayout) v.findViewById(R.id.layoutShutdownItem2);
        layoutShutdownItem2.setId( ID_LAYOUT_ITEM2 );
        layoutShutdownItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectItem = ID_LAYOUT_ITEM2;

                updateItemSelect( selectItem );

            }
        });

        layoutShutdownItem3 = (LinearLayout) v.findViewById(R.id.layoutShutdownItem3);
        layoutShutdownItem3.setId( ID_LAYOUT_ITEM3 );
        layoutShutdownItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectItem = ID_LAYOUT_ITEM3;

                updateItemSelect( selectItem );

            }
        });

        layoutShutdownItem4 = (LinearLayout) v.findViewById(R.id.layoutShutdownItem4);
        layoutShutdownItem4.setId( ID_LAYOUT_ITEM4 );
        layoutShutdownItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectItem = ID_LAYOUT_ITEM4;

                updateItemSelect( selectItem );

            }
        });

        layoutShutdownItem5 = (LinearLayout) v.findViewById(R.id.layoutShutdownItem5);
        layoutShutdownItem5.setId( ID_LAYOUT_ITEM5 );
        layoutShutdownItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectItem = ID_LAYOUT_ITEM5;

                updateItemSelect( selectItem );

            }
        });

        layoutShutdownItem6 = (LinearLayout) v.findViewById(R.id.layoutShutdownItem6);
        layoutShutdownItem6.setId( ID_LAYOUT_ITEM6 );
        layoutShutdownItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectItem = ID_LAYOUT_ITEM6;

                updateItemSelect( selectItem );

            }
        });

        // Its visibility is changed only in showCustomSettingDesc.
        layoutShutdownCustomDesc = (LinearLayout) v.findViewById(R.id.layoutShutdownCustomDesc);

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

        // This runs after the view exists and again on every start, so the field is reset to the
        // selected preset's minutes, replacing any custom number typed before the dialog was
        // stopped.
        loadInit();
    }

    public void loadInit(){

        updateItemSelect( selectItem );

        showCustomSettingDesc();
    }

    public void showCustomSettingDesc(){

        try{

            // Only the "ko" language makes the row visible; for other languages its visibility
            // stays as the layout sets it. Any exception here is swallowed, leaving it unchanged.
            String language = context.getResources().getConfiguration().locale.getLanguage();

            if( language.equals("ko") )
                layoutShutdownCustomDesc.setVisibility(View.VISIBLE);

        }
        catch (Exception e){}
    }

    /**
     * Exactly one of the six buttons ends up selected, and the field gets that preset's minutes;
     * for example, 3 selects the third button and writes "45". An id outside 1 to 6 leaves the
     * views untouched but is still stored.
     */
    public void updateItemSelect( int selectItemID ){


        switch ( selectItemID ){

            case ID_LAYOUT_ITEM1:

                btnShutdownItem1.setSelected(true);
                btnShutdownItem2.setSelected(false);
                btnShutdownItem3.setSelected(false);
                btnShutdownItem4.setSelected(false);
                btnShutdownItem5.setSelected(false);
                btnShutdownItem6.setSelected(false);

                etShutdownCustom.setText( String.valueOf( 15 ) );
                break;

            case ID_LAYOUT_ITEM2:

                btnShutdownItem1.setSelected(false);
                btnShutdownItem2.setSelected(true);
                btnShutdownItem3.setSelected(false);
                btnShutdownItem4.setSelected(false);
                btnShutdownItem5.setSelected(false);
                btnShutdownItem6.setSelected(false);

                etShutdownCustom.setText( String.valueOf( 30 ) );
                break;

            case ID_LAYOUT_ITEM3:

                btnShutdownItem1.setSelected(false);
                btnShutdownItem2.setSelected(false);
                btnShutdownItem3.setSelected(true);
                btnShutdownItem4.setSelected(false);
                btnShutdownItem5.setSelected(false);
                btnShutdownItem6.setSelected(false);

                etShutdownCustom.setText( String.valueOf( 45 ) );
                break;

            case ID_LAYOUT_ITEM4:

                btnShutdownItem1.setSelected(false);
                btnShutdownItem2.setSelected(false);
                btnShutdownItem3.setSelected(false);
                btnShutdownItem4.setSelected(true);
                btnShutdownItem5.setSelected(false);
                btnShutdownItem6.setSelected(false);

                etShutdownCustom.setText( String.valueOf( 60 ) );
                break;

            case ID_LAYOUT_ITEM5:

                btnShutdownItem1.setSelected(false);
                btnShutdownItem2.setSelected(false);
                btnShutdownItem3.setSelected(false);
                btnShutdownItem4.setSelected(false);
                btnShutdownItem5.setSelected(true);
                btnShutdownItem6.setSelected(false);

                etShutdownCustom.setText( String.valueOf( 90 ) );
                break;

            case ID_LAYOUT_ITEM6:

                btnShutdownItem1.setSelected(false);
                btnShutdownItem2.setSelected(false);
                btnShutdownItem3.setSelected(false);
                btnShutdownItem4.setSelected(false);
                btnShutdownItem5.setSelected(false);
                btnShutdownItem6.setSelected(true);

                etShutdownCustom.setText( String.valueOf( 120 ) );
                break;
        }

        // The id is stored even when no case matched.
        selectItem = selectItemID;

    }

    public void onClickPositive(){

        LOG.e( TAG, "onClickPositive()" );

        // With no listener, nothing happens, and the keyboard stays open.
        if( onPopupDialogSelectListener == null )
            return;

        try{

            // An empty field throws NumberFormatException, which is caught and logged, and the
            // dialog stays open. A leading zero parses normally, so "045" becomes 45, and "0" or
            // "000" returns silently.
            int etShutdownCustomValue = Integer.parseInt( etShutdownCustom.getText().toString() );
            if( etShutdownCustomValue == 0 )
                return;

            // The keyboard is closed with the field's window token before the listener is called,
            // and closing the dialog is left to the listener.
            CommonUtil.hideSoftKeyboard( getActivity(), etShutdownCustom.getWindowToken() );

            onPopupDialogSelectListener.onClickPositive( this, etShutdownCustomValue );
        }
        catch (Exception e){

            LOG.printStackTrace(e);
        }


    }

    public void onClickNegative(){

        LOG.e(TAG, "onClickNegative()");

        // The keyboard is hidden even when there is no listener, and the dialog itself is not
        // dismissed here.
        CommonUtil.hideSoftKeyboard( getActivity(), etShutdownCustom.getWindowToken() );

        if( onPopupDialogSelectListener != null)
            onPopupDialogSelectListener.onClickNegative(this);
    }
}
