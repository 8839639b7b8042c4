/*
 * Hosts the settings screen: a title bar with a back button over a content area,
 * layoutMoreContents, that holds a stack of child screens. On first creation it places
 * FragmentSettingMain there. Child screens call addFragment with a menu type to push a web view or
 * the license screen onto the child back stack, and removeFragment or the back button pops it.
 * iFragmentDepth follows the number of pushed screens: loadInit seeds it from the child back
 * stack, and it decides whether the back button shows. Children also set the title and ask for a
 * resource refresh through this class's OnMoreTabMenuListener methods.
 */
package com.renreno.radio.radioworld.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.fragment.listener.OnMainMenuListener;
import com.renreno.radio.radioworld.fragment.listener.OnMoreTabMenuListener;

import java.util.Locale;

public class FragmentSetting extends Fragment implements View.OnClickListener, OnMoreTabMenuListener {

    public static final String FRAGMENT_TAG = "setting";
    public static final String TAG = "###" + FragmentSetting.class.getSimpleName() + "###";
    public Context context;

    public static FragmentSetting newInstance() {
        FragmentSetting fragment = new FragmentSetting();
        return fragment;
    }

    /**
     * loadLayout gives the back button this id in place of its layout id, so onClick must match on
     * ID_BACK and not on R.id.btnBack.
     */
    private final int ID_BACK = 1;

    private Button btnBack;
    private TextView txTitle;

    /**
     * Counts the screens pushed above the root; above zero the back button is shown, at zero it is
     * hidden.
     */
    private int iFragmentDepth;

    private OnMainMenuListener onMainMenuListener;

    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String MENU_TYPE  = "MENU_TYPE";
    /**
     * addFragment reads these values from the bundle's MENU_TYPE int. Only LANGUAGE,
     * REQ_ADD_BROADCAST, QNA, NOTIFICATION and OPEN_LICENSE push a screen; the others fall to the
     * default case.
     */
    public static final int ID_MENU_TYPE           = 99;
    public static final int ID_MENU_LANGUAGE       = 11;
    public static final int ID_MENU_PUSH           = 12;
    public static final int ID_MENU_3GLTE          = 13;
    public static final int ID_MENU_WAKEUP_ALARM   = 14;
    public static final int ID_MENU_SHUTDOWN_ALARM = 15;
    public static final int ID_MENU_REQ_ADD_BROADCAST = 16;
    public static final int ID_MENU_QNA            = 17;
    public static final int ID_MENU_EVALUATION     = 18;
    public static final int ID_MENU_VERSION        = 19;
    public static final int ID_MENU_OPEN_LICENSE   = 20;
    public static final int ID_MENU_NOTIFICATION   = 21;

    @Override
    public void onAttach(Activity activity) {
        LocaleHelper.onAttach(activity, Constants.g_strlocale);
        super.onAttach(activity);
        context = activity;

        // A ClassCastException from an activity that does not implement OnMainMenuListener is
        // swallowed, leaving the field null, which refreshResource checks before use.
        try {
            onMainMenuListener = (OnMainMenuListener)activity;
        } catch (Exception e) {}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadLayout has to run before the restore branch below, because showBackButton uses
        // btnBack. loadInit reads the restored back stack count so that the depth matches the
        // screens that came back.
        loadLayout(view);
        loadInit();
        // Recreated by the system: the restored screens and back stack stay as they were.
        if (savedInstanceState != null) {
            showBackButton();
            return;
        }

        // Runs only on first creation. It uses replace without addToBackStack, so the root screen
        // adds no back stack entry and the depth stays 0.
        FragmentSettingMain fragment = FragmentSettingMain.newInstance(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layoutMoreContents, fragment, FRAGMENT_TAG);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 언어 변경
        Locale locale;
        // The Chinese codes map to constants that carry a country, because new Locale("zh_CN")
        // would take the whole string as a language. Any other value, for example "ko", becomes a
        // language-only locale.
        if (Constants.g_strlocale.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (Constants.g_strlocale.equals("zh_TW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(Constants.g_strlocale);
        }
        // Sets both the JVM default and the activity's resource configuration, so strings loaded
        // after this resolve in the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.w(TAG, "onCreateView()");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void loadLayout(View view) {

        btnBack = (Button)view.findViewById(R.id.btnBack);
        btnBack.setId(ID_BACK);
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.INVISIBLE);

        txTitle = (TextView)view.findViewById(R.id.txTitle);
    }

    public void loadInit() {
        // This is 0 on first creation and the restored entry count after the system recreates the
        // fragment.
        iFragmentDepth  = getChildFragmentManager().getBackStackEntryCount();
    }

    /**
     * Pushes a web view with the URL and the parameter under the BUNDLE_LOAD_URL and
     * BUNDLE_LOAD_PARAM keys. Because of addToBackStack, popping returns to the screen below. The
     * "FragmentWebView" tag is what getLastWebviewFragment searches for.
     */
    public void ShowWebViewFragment(String strUrl, String strParam){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_LOAD_URL", strUrl);
        bundle.putString("BUNDLE_LOAD_PARAM", strParam);

        FragmentWebView fragment = FragmentWebView.newInstance(bundle, this,false);
        transaction.setCustomAnimations(R.anim.start_fragment_enter, R.anim.start_fragment_exit, R.anim.end_fragment_enter, R.anim.end_fragment_exit);
        transaction.replace(R.id.layoutMoreContents, fragment, "FragmentWebView");
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void ShowOpenLicenseFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Pushed onto the back stack the same way as the web view and under the same tag, so
        // removeFragment pops it like any other child.
        FragmentSettingLicense fragment = FragmentSettingLicense.newInstance(this);
        transaction.setCustomAnimations(R.anim.start_fragment_enter, R.anim.start_fragment_exit, R.anim.end_fragment_enter, R.anim.end_fragment_exit);
        transaction.replace(R.id.layoutMoreContents, fragment, "FragmentWebView");
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean addFragment(Bundle bundle) {
        // A null bundle returns false and changes nothing. Any other bundle returns true, even
        // when its menu type pushes no screen.
        if (bundle == null) return false;

        // getInt yields 0 when MENU_TYPE is absent, and 0 matches no case.
        switch (bundle.getInt(MENU_TYPE)) {
            case ID_MENU_LANGUAGE:
                // Every web menu uses EXTRA_DATA as the URL with the same fixed parameter.
                // upFragmentCnt after each push keeps the depth in step with the entries added.
                ShowWebViewFragment(bundle.getString(EXTRA_DATA), "service=homeboy");
                upFragmentCnt();
                break;

            case ID_MENU_REQ_ADD_BROADCAST:
                ShowWebViewFragment(bundle.getString(EXTRA_DATA), "service=homeboy");
                upFragmentCnt();
                break;

            case ID_MENU_QNA:
                ShowWebViewFragment(bundle.getString(EXTRA_DATA), "service=homeboy");
                upFragmentCnt();
                break;

            case ID_MENU_NOTIFICATION:
                ShowWebViewFragment(bundle.getString(EXTRA_DATA), "service=homeboy");
                upFragmentCnt();
                break;

            case ID_MENU_OPEN_LICENSE:
                ShowOpenLicenseFragment();
                upFragmentCnt();
                break;
            default:
                break;
        }

        // From the root screen, choosing QNA takes the depth from 0 to 1, so the button appears
        // here.
        showBackButton();
        return true;
    }

    public FragmentWebView getLastWebviewFragment() {
        // Returns null when no fragment carries the tag.
        FragmentWebView fragment = (FragmentWebView) getChildFragmentManager().findFragmentByTag("FragmentWebView");
        if (fragment != null) {
            return fragment;
        }
        return null;
    }

    /**
     * True when the child stack had entries to pop, so the caller treats back as handled. False
     * when the stack is empty, leaving the caller to handle back.
     */
    public boolean allowBackPressed() {
        if (removeFragment()) {
            return true;
        }
        return false;
    }

    public void showBackButton() {
        // Only ever reveals the button; hiding is left to hideBackButton.
        if (iFragmentDepth > 0)
            btnBack.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        if (iFragmentDepth <= 0)
            btnBack.setVisibility(View.INVISIBLE);
    }


    public void upFragmentCnt() {
        iFragmentDepth++;
    }

    public void downFragmentCnt() {
        // Floors at zero, so extra pops cannot drive the depth negative.
        if ( iFragmentDepth > 0 )
            iFragmentDepth--;
    }

    @Override
    public boolean removeFragment() {
        // popBackStackImmediate pops at once, so the count logged afterwards already excludes the
        // popped entry. The method returns true whenever entries existed, even if the pop itself
        // fails.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            if (getChildFragmentManager().popBackStackImmediate()) {
                // At depth 1, one pop gives 0, and hideBackButton then hides the button.
                downFragmentCnt();
                hideBackButton();
                LOG.w(TAG, "하나의 스택을 닫았습니다. [ RemainBackStack : " + getChildFragmentManager().getBackStackEntryCount() + "]");
            } else {
                LOG.e(TAG, "스택을 닫을 수 없습니다.");
            }
            return true;
        } else {
            LOG.e(TAG, "닫을 스택이 더이상 존재하지 않습니다.");
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case ID_BACK:
                // When the stack is empty, removeFragment changes nothing. The hide call then only
                // hides if the depth is already 0.
                removeFragment();
                hideBackButton();
                break;
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        // txTitle is null until loadLayout runs; child screens call this from their onStart.
        if (txTitle != null) {
            txTitle.setText(title);
        }
    }

    @Override
    public void refreshResource() {
        // Forwards the request to the activity, but only when the activity implemented
        // OnMainMenuListener at attach time.
        if (onMainMenuListener != null) {
            onMainMenuListener.updateConfiguration();
        }
    }
}
