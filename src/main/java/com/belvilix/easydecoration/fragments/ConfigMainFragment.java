/*
 * Root of the settings screens, wiring each button in its layout to one action. The cache and
 * history buttons clear stored data through Config and confirm with an info dialog that has no
 * callback. The remaining buttons push the accounts, search, display, about and service-policy
 * screens. The debug entry is wired only when Config.isDebug() is true.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;

public class ConfigMainFragment extends BaseTabFragment {

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears only the bitmap cache; search history is handled by the next button.
        View clearCacheButton = view.findViewById(R.id.clear_cache_button);
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.clearBitmapCache();
                dialog(new InfoDialogFragment(getString(R.string.config_clear_success), null));
            }
        });
        // Clears both the search cache and the stored time stamps; the time-stamp call needs the
        // activity, while the cache call does not.
        View clearHistoryButton = view.findViewById(R.id.clear_history_button);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.clearSearchCache();
                Config.clearTimeStamps(getActivity());
                dialog(new InfoDialogFragment(getString(R.string.config_clear_success), null));
            }
        });
        View manageAccountsButton = view.findViewById(R.id.manage_accounts_button);
        manageAccountsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(new ConfigAccountsFragment());
            }
        });
        View searchSettingButton = view.findViewById(R.id.search_setting_button);
        searchSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(new ConfigSearchSettingFragment());
            }
        });
        View displaySettingButton = view.findViewById(R.id.display_setting_button);
        displaySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(new ConfigDisplaySettingFragment());
            }
        });
        View aboutButton = view.findViewById(R.id.about_button);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(new ConfigAboutFragment());
            }
        });
        View servicePolicyButton = view.findViewById(R.id.service_policy_button);
        servicePolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(new ConfigServicePolicyFragment());
            }
        });
        // The debug container is looked up in both cases but changed only when debug is off.
        View debugView = view.findViewById(R.id.debug_setting_view);
        if (Config.isDebug()) {
            View debugButton = view.findViewById(R.id.debug_setting_button);
            debugButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    push(new ConfigDebugSettingFragment());
                }
            });
        } else {
            // INVISIBLE hides the debug entry but keeps its space in the layout, unlike GONE.
            debugView.setVisibility(View.INVISIBLE);
        }

    }
}
