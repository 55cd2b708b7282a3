/*
 * A tab screen that inflates the service policy layout and, once its view exists, fills the text
 * view with the service policy from the shared AboutInfo, as it stands when the view is created.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AboutInfo;

/**
 * Service policy screen: shows the service policy text from AboutInfo.
 */
public class ConfigServicePolicyFragment extends BaseTabFragment {

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_service_policy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView servicePolicyTextView = (TextView) view.findViewById(R.id.service_policy_text_view);

        servicePolicyTextView.setText(AboutInfo.getInfo().getServicePolicy());
    }
}
