/*
 * Activity that opens on ConfigMainFragment, which BaseActivity pushes only when no saved state is
 * restored.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.ConfigMainFragment;

public class ConfigActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new ConfigMainFragment();
    }
}
