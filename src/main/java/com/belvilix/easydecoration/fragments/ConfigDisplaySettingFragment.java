/*
 * Display settings screen whose one toggle mirrors the Config flag for animating while remote data
 * loads. Each change is stored through Config with the activity. The toggle's starting state comes
 * from Config after the listener is attached, so a differing stored value is written back once,
 * unchanged.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;

public class ConfigDisplaySettingFragment extends BaseTabFragment {
    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_display_setting;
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
