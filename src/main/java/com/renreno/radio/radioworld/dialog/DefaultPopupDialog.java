/*
 * Builds a reusable, non-cancelable popup whose text, icon and layout variant come from a Bundle
 * of string keys, and reports button presses and the back key to an OnPopupDefaultDialogListener.
 * newInstance stores the Bundle as arguments, and onCreate copies them into fields. onCreateDialog
 * sets up a dimmed, title-less window, and onCreateView inflates the layout, fills the views and
 * picks the visible regions from the type-control value. The show and hide methods only toggle
 * visibility, so a caller can switch a dialog already on screen into its progress state. The
 * dialog never dismisses itself on a click; the listener decides.
 */
package com.renreno.radio.radioworld.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.LOG;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.fragment.listener.OnPopupDefaultDialogListener;

public class DefaultPopupDialog extends DialogFragment {
    final static public String TAG = "###" + DefaultPopupDialog.class.getSimpleName() + "###";

    private OnPopupDefaultDialogListener popupDialogSelectListener;
    /**
     * Holds one of the TYPE_CONTROL_* values. It is -1 when the key is missing, which matches no
     * case in onCreateView's switch, so the control and title regions keep the visibility given in
     * the layout.
     */
    private int iTypeControl;
    /**
     * Drawable shown as the icon; -1, the default when the key is missing, hides the icon instead.
     */
    private int resId;
    private String title;
    private String sub_title;
    private String desc;
    private String confirmative;
    private String positive;
    private String negative;
    private String runningMsg;
    /**
     * False unless the caller sets ENABLECONTENTS; when true, onCreateView shows the contents
     * region.
     */
    private boolean enableContents;

    private LinearLayout layoutDiagMainTitleRegion;
    private RelativeLayout layoutDiagTitleRegion;
    private LinearLayout layoutDiagSubTitleRegion;
    private LinearLayout layoutDiagContentsRegion;
    private LinearLayout layoutDiagViewContainer;
    private RelativeLayout layoutDiagViewContainerDesc;
    private RelativeLayout layoutDiagViewContainerRunning;
    private LinearLayout layoutDiagControlRegion;
    private LinearLayout layoutDiagOneButton;
    private LinearLayout layoutDiagTwoButton;

    private TextView txDiagTitle;
    private TextView txDiagSubTitle;
    private ImageView ivDiagIcon;
    private TextView txDesc;
    private TextView txConfirmative;
    private TextView txPositive;
    private TextView txNegative;
    private TextView txDiagRunningMsg;
    private ProgressBar progressBar;

    /**
     * Keys of the arguments Bundle given to newInstance. onCreate reads each one, and a missing
     * string key leaves its field null.
     */
    final static public String TITLE = "title";
    final static public String SUBTITLE = "sub_title";
    final static public String DESC = "desc";
    final static public String CONFIRMATIVE = "confirmative";
    final static public String POSITIVE = "positive";
    final static public String NEGATIVE = "negative";
    final static public String RESID = "resId";
    final static public String RUNNING_MSG = "runningMsg";

    final static public String TYPE_CONTROL = "type_control";
    final static public String ENABLECONTENTS = "enableContents";

    /**
     * Layout variants chosen in onCreateView. The NOTITLE variants also hide the main title
     * region. ONE_BUTTON and TWO_BUTTON show the control region with that button row, NOT_USE
     * hides the controls, and PROGRESSBAR switches to the running view.
     */
    final static public int TYPE_CONTROL_NOT_USE = 0;
    final static public int TYPE_CONTROL_NOT_USE_NOTITLE = 1;
    final static public int TYPE_CONTROL_ONE_BUTTON = 2;
    final static public int TYPE_CONTROL_ONE_BUTTON_NOTITLE = 3;
    final static public int TYPE_CONTROL_TWO_BUTTON = 4;
    final static public int TYPE_CONTROL_TWO_BUTTON_NOTITLE = 5;
    final static public int TYPE_CONTROL_PROGRESSBAR = 6;

    /**
     * The listener is kept in a field, not in the arguments, so a dialog recreated by the
     * FragmentManager has no listener; it closes in onCreate. Every callback checks for null and
     * does nothing in that case.
     */
    public static DefaultPopupDialog newInstance( Bundle bundle, OnPopupDefaultDialogListener dialogListener ) {
        DefaultPopupDialog defaultPopupDialog = new DefaultPopupDialog();
        defaultPopupDialog.setArguments( bundle );
        // Sets STYLE_NO_FRAME with theme 0 here; onCreateDialog sets the style again with the
        // popup theme right before the Dialog is built.
        defaultPopupDialog.setStyle( DialogFragment.STYLE_NO_FRAME, 0 );
        defaultPopupDialog.setOnPopupDialogListener( dialogListener );
        return defaultPopupDialog;
    }

    public void setOnPopupDialogListener( OnPopupDefaultDialogListener dialogListener ) {
        popupDialogSelectListener = dialogListener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Recreated by the system (e.g. on rotation) it has no listener to close it, so it closes.
        if( savedInstanceState != null && popupDialogSelectListener == null )
            dismissAllowingStateLoss();
        if( null != getArguments() ) {
            Bundle bundle = getArguments();

            resId = bundle.getInt( RESID, -1 );
            title = bundle.getString( TITLE );
            sub_title = bundle.getString( SUBTITLE );
            desc = bundle.getString( DESC );
            confirmative = bundle.getString( CONFIRMATIVE );
            positive = bundle.getString( POSITIVE );
            negative = bundle.getString( NEGATIVE );
            runningMsg = bundle.getString( RUNNING_MSG );

            iTypeControl = bundle.getInt( TYPE_CONTROL, -1 );

            enableContents = bundle.getBoolean( ENABLECONTENTS, false );
        }
    }


    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // The style has to be set before super.onCreateDialog, which builds the Dialog with the
        // theme from the current style.
        setStyle( DialogFragment.STYLE_NO_FRAME, R.style.FragmentPopupDialog );
        Dialog dialog = super.onCreateDialog( savedInstanceState );

        // A dimAmount of 0.5 darkens the screen behind halfway; the dimming only shows because
        // FLAG_DIM_BEHIND is added as well.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.5f;
        dialog.getWindow().setAttributes( params );
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        // requestFeature must run before the window gets its content, which the fragment's view
        // supplies only after this method returns.
        dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );

        return dialog;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_popup_dialog_default, container, false );

        // Neither an outside touch nor the back key can close the dialog; the key listener below
        // turns back into a listener call instead.
        getDialog().setCanceledOnTouchOutside( false );
        getDialog().setCancelable( false );
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                // Only the release of back is handled and consumed, so one press calls onKeyBack
                // once. The press event returns false and goes on to the dialog, which is not
                // cancelable and so stays open.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    if( popupDialogSelectListener != null ) {
                        popupDialogSelectListener.onKeyBack( DefaultPopupDialog.this );
                    }
                    return true;
                }
                return false;
            }
        } );
        // The fragment keeps its own cancelable flag and applies it to the dialog, so the flag is
        // set here as well as on the dialog.
        setCancelable( false );

        layoutDiagMainTitleRegion = (LinearLayout) view.findViewById( R.id.layoutDiagMainTitleRegion );
        layoutDiagTitleRegion = (RelativeLayout) view.findViewById( R.id.layoutDiagTitleRegion );
        layoutDiagSubTitleRegion = (LinearLayout) view.findViewById( R.id.layoutDiagSubTitleRegion );
        layoutDiagContentsRegion = (LinearLayout) view.findViewById( R.id.layoutDiagContentsRegion );
        layoutDiagViewContainer = (LinearLayout) view.findViewById( R.id.layoutDiagViewContainer );
        layoutDiagViewContainerDesc = (RelativeLayout) view.findViewById( R.id.layoutDiagViewContainerDesc );
        layoutDiagViewContainerRunning = (RelativeLayout) view.findViewById( R.id.layoutDiagViewContainerRunning );
        layoutDiagControlRegion = (LinearLayout) view.findViewById( R.id.layoutDiagControlRegion );
        layoutDiagOneButton = (LinearLayout) view.findViewById( R.id.layoutDiagOneButton );
        layoutDiagTwoButton = (LinearLayout) view.findViewById( R.id.layoutDiagTwoButton );

        ivDiagIcon = (ImageView) view.findViewById( R.id.ivDiagIcon );
        txDiagTitle = (TextView) view.findViewById( R.id.txDiagTitle );
        txDiagSubTitle = (TextView) view.findViewById( R.id.txDiagSubTitle );
        txDesc = (TextView) view.findViewById( R.id.txDesc );
        txConfirmative = (TextView) view.findViewById( R.id.txConfirmative );
        txPositive = (TextView) view.findViewById( R.id.txPositive );
        txNegative = (TextView) view.findViewById( R.id.txNegative );
        txDiagRunningMsg = (TextView) view.findViewById( R.id.txDiagRunningMsg );
        progressBar = (ProgressBar) view.findViewById( R.id.progressBar );

        if( resId != -1 ) {
            ivDiagIcon.setImageResource( resId );
        } else {
            ivDiagIcon.setVisibility( View.GONE );
        }

        // Strings left null by missing keys show as empty text.
        txDiagTitle.setText( title );
        txDiagSubTitle.setText( sub_title );
        txConfirmative.setText( confirmative );
        txPositive.setText( positive );
        txNegative.setText( negative );
        txDesc.setText( desc );

        // All three buttons are wired whichever row the type shows; a button in a hidden row
        // cannot be tapped.
        txConfirmative.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickConfirmative();
            }
        } );


        txPositive.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickPositive();
            }
        } );

        txNegative.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickNegative();
            }
        } );

        // When CommonUtil.isEmpty reports the sub-title as empty, its region is set to GONE rather
        // than INVISIBLE, so it takes no space.
        if( CommonUtil.isEmpty(sub_title) ) {
            hideSubTitleRegion();
        }

        if( enableContents ) {
            showContentsRegion();
        } else {
            hideContentsRegion();
        }

        // For example, TYPE_CONTROL_TWO_BUTTON_NOTITLE (5) hides the main title region and shows
        // the control region and the two-button row, while the one-button row is left as the
        // layout defines it. Because there is no default branch, an unknown value changes nothing
        // here.
        switch( iTypeControl ) {
            case TYPE_CONTROL_NOT_USE:
                hideControlRegion();
                break;
            case TYPE_CONTROL_NOT_USE_NOTITLE:
                hideMainTitleRegion();
                hideControlRegion();
                break;
            case TYPE_CONTROL_ONE_BUTTON:
                showControlRegion();
                showOneButtonRegion();
                break;
            case TYPE_CONTROL_ONE_BUTTON_NOTITLE:
                hideMainTitleRegion();
                showControlRegion();
                showOneButtonRegion();
                break;
            case TYPE_CONTROL_TWO_BUTTON:
                showControlRegion();
                showTwoButtonRegion();
                break;
            case TYPE_CONTROL_TWO_BUTTON_NOTITLE:
                hideMainTitleRegion();
                showControlRegion();
                showTwoButtonRegion();
                break;
            // The progress variant overrides the contents choice made above: showRunning shows the
            // contents region even when enableContents is false, and it also hides the title and
            // the controls.
            case TYPE_CONTROL_PROGRESSBAR:
                showRunning( runningMsg );
                break;
        }
        return view;
    }

    /**
     * Only the title and sub-title toggles, showProgressBar and hideProgressBar check their views
     * for null, so only those may be called before onCreateView. The contents, control and button
     * toggles, and showRunning, need onCreateView to have run first.
     */
    public void showMainTitleRegion() {
        if( layoutDiagMainTitleRegion != null ) {
            layoutDiagMainTitleRegion.setVisibility( View.VISIBLE );
        }
    }

    public void hideMainTitleRegion() {
        if( layoutDiagMainTitleRegion != null ) {
            layoutDiagMainTitleRegion.setVisibility( View.GONE );
        }
    }

    public void showTitleRegion() {
        if( layoutDiagTitleRegion != null ) {
            layoutDiagTitleRegion.setVisibility( View.VISIBLE );
        }
    }

    public void hideTitleRegion() {
        if( layoutDiagTitleRegion != null ) {
            layoutDiagTitleRegion.setVisibility( View.GONE );
        }
    }

    public void showContentsRegion() {
        layoutDiagContentsRegion.setVisibility( View.VISIBLE );
    }

    public void hideContentsRegion() {
        layoutDiagContentsRegion.setVisibility( View.GONE );
    }

    public void showControlRegion() {
        layoutDiagControlRegion.setVisibility( View.VISIBLE );
    }

    public void hideControlRegion() {
        layoutDiagControlRegion.setVisibility( View.GONE );
    }

    public void showOneButtonRegion() {
        layoutDiagOneButton.setVisibility( View.VISIBLE );
    }

    public void hideOneButtonRegion() {
        layoutDiagOneButton.setVisibility( View.GONE );
    }

    public void showTwoButtonRegion() {
        layoutDiagTwoButton.setVisibility( View.VISIBLE );
    }

    public void hideTwoButtonRegion() {
        layoutDiagTwoButton.setVisibility( View.GONE );
    }

    public void onClickConfirmative() {
        LOG.e( TAG, " onClickConfirmative()" );
        if( popupDialogSelectListener != null ) {
            popupDialogSelectListener.onClickConfirm( this );
        }
    }

    public void onClickPositive() {
        LOG.e( TAG, " onClickPositive()" );
        if( popupDialogSelectListener != null ) {
            popupDialogSelectListener.onClickPositive( this );
        }
    }

    public void onClickNegative() {
        LOG.e( TAG, " onClickNegative()" );
        if( popupDialogSelectListener != null ) {
            popupDialogSelectListener.onClickNegative( this );
        }
    }

    public void hideSubTitleRegion() {
        if( layoutDiagSubTitleRegion != null ) {
            layoutDiagSubTitleRegion.setVisibility( View.GONE );
        }
    }

    /** 프로그래스바 출력
     * @param strMsg 프로그래스바 밑에 출력될 메시지
     */
    public void showProgressBar( String strMsg ) {
        // Hides the normal view and description containers so that the running container and its
        // message take their place. The title and control regions are left alone; showRunning is
        // what changes those.
        if( layoutDiagViewContainer != null ) {
            layoutDiagViewContainer.setVisibility( View.GONE );
        }
        if( layoutDiagViewContainerDesc != null ) {
            layoutDiagViewContainerDesc.setVisibility( View.GONE );
        }
        if( layoutDiagViewContainerRunning != null ) {
            layoutDiagViewContainerRunning.setVisibility( View.VISIBLE );
        }
        if( txDiagRunningMsg != null ) {
            txDiagRunningMsg.setText( strMsg );
        }
    }

    /**
     * Hides only the running container; it does not make the view or description containers
     * visible again.
     */
    public void hideProgressBar() {
        if( progressBar != null ) {
            progressBar.clearAnimation();
        }
        if( layoutDiagViewContainerRunning != null ) {
            layoutDiagViewContainerRunning.setVisibility( View.GONE );
        }
    }

    /**
     * Switches to the busy state: no main title, no buttons, and the contents region and running
     * container shown. It is used for TYPE_CONTROL_PROGRESSBAR, and it can also be called on a
     * dialog already on screen, for example after a button press, once onCreateView has run.
     */
    public void showRunning( String strMsg ) {
        hideMainTitleRegion();
        hideControlRegion();
        showContentsRegion();
        showProgressBar( strMsg );
    }

}
