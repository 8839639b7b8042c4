/*
 * Shows the text of the license.txt asset as a child screen of the settings container. When
 * attached it applies the stored locale and, if the parent fragment implements
 * OnMoreTabMenuListener, takes that parent as its listener. onCreateView builds the view and loads
 * the whole asset into a text view. onStart then asks the listener to show the license title.
 */
package com.renreno.radio.radioworld.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.fragment.listener.OnMoreTabMenuListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class FragmentSettingLicense extends Fragment {

    /**
     * Set by newInstance or by onAttach, and may stay null; onStart checks it before use.
     */
    public OnMoreTabMenuListener onMoreTabMenuListener;
    public Context context;
    public TextView txLicense;
    public static final String FRAGMENT_TAG = "license";

    /**
     * The listener is set through a field, not the arguments. If the system recreates the
     * fragment, onAttach takes it from the parent fragment.
     */
    public static FragmentSettingLicense newInstance(OnMoreTabMenuListener listener) {
        FragmentSettingLicense fragment = new FragmentSettingLicense();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(OnMoreTabMenuListener listener) {
        this.onMoreTabMenuListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        LocaleHelper.onAttach(activity, Constants.g_strlocale);
        super.onAttach(activity);

        context = activity;
        // Replaces any listener set through newInstance whenever the parent implements the
        // interface.
        if (getParentFragment() instanceof OnMoreTabMenuListener)
            onMoreTabMenuListener = (OnMoreTabMenuListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 언어 변경
        Locale locale;
        if (Constants.g_strlocale.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (Constants.g_strlocale.equals("zh_TW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(Constants.g_strlocale);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null root means the layout's root LayoutParams are not applied.
        View view = inflater.inflate(R.layout.fragment_setting_license, null);
        // Runs after onAttach has set context, which readFromAssets needs to open the asset.
        loadLayout(view);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (onMoreTabMenuListener != null) {
            // Runs on every start, so the title is set again whenever this screen becomes visible.
            onMoreTabMenuListener.setActionBarTitle(context.getString(R.string.setting_license));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public static String readFromAssets(Context ctx, String name) throws IOException{

        // Builds a reader with no charset argument, so the bytes are decoded with the platform
        // default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(name)));
        // do reading, usually loop until end of file reading
        StringBuilder sb = new StringBuilder();
        // readLine strips line endings and each line gets a "\n" back. For example, "a\r\nb"
        // becomes "a\nb\n", and an empty file gives "".
        String mLine = reader.readLine();
        while (mLine != null) {
            sb.append(mLine + "\n");
            mLine = reader.readLine();
        }
        reader.close();

        return sb.toString();
    }

    public void loadLayout(View view)
    {
        // A null view returns early and loads no text.
        if(view == null) return;

        txLicense = view.findViewById(R.id.txLicense);

        try {
            String licenseText = readFromAssets(context, "license.txt");
            txLicense.setText(licenseText);
            txLicense.setSelected(true);
        } catch (Exception e) {
            LOG.printStackTrace(e);
        }

    }

}
