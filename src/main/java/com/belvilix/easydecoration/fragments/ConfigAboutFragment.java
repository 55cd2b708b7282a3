/*
 * Shows the about page of the config section, inheriting both tab rows from BaseTabFragment and,
 * once the view exists, filling four text views with the description, version name, contact and
 * web values.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AboutInfo;
import com.belvilix.falselibrary.assistants.AndroidAssistant;

public class ConfigAboutFragment extends BaseTabFragment {

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call comes first so that the tab rows are wired from the same view.
        super.onViewCreated(view, savedInstanceState);

        TextView descriptionTextView = (TextView) view.findViewById(R.id.description_text_view);

        descriptionTextView.setText(AboutInfo.getInfo().getDescription());

        TextView versionTextView = (TextView) view.findViewById(R.id.version_text_view);

        // Each label is built with String.format from a string resource and one value, here the
        // version name returned by AndroidAssistant for the hosting activity.
        versionTextView.setText(String.format(getResources().getString(R.string.config_version_name),
                                              AndroidAssistant.getVersionName(getActivity())));

        TextView contactTextView = (TextView) view.findViewById(R.id.contact_text_view);

        contactTextView.setText(String.format(getResources().getString(R.string.config_contact_info), AboutInfo.getInfo().getContact()));

        TextView webTextView = (TextView) view.findViewById(R.id.web_text_view);

        webTextView.setText(String.format(getResources().getString(R.string.config_web_info), AboutInfo.getInfo().getWeb()));
    }
}
