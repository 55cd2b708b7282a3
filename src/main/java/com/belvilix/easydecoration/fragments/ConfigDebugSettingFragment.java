/*
 * Debug settings screen with a single toggle bound to the Config flag for animating while remote
 * data loads. The listener writes each change through Config with the activity, and only
 * afterwards is the toggle set from the stored value. When the stored value differs from the
 * layout's initial state, that setChecked call fires the listener and writes the same value back.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;

public class ConfigDebugSettingFragment extends BaseTabFragment {
    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_debug_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToggleButton useAnimationWhenLoadingDataButton = (ToggleButton) view.findViewById(R.id.use_animation_when_loading_data_button);
        useAnimationWhenLoadingDataButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Config.setUsingAnimationWhenloadRemoteData(isChecked, getActivity());
            }
        });
        useAnimationWhenLoadingDataButton.setChecked(Config.isUsingAnimationWhenloadRemoteData());
    }
}
