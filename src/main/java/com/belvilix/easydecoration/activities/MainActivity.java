/*
 * Entry activity that chooses its first fragment from test mode.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.fragments.ProjectSuggestFragment;
import com.belvilix.easydecoration.fragments.TestFragment;

public class MainActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        // Returns TestFragment in test mode and ProjectSuggestFragment otherwise.
        return Config.isTest() ? new TestFragment() : new ProjectSuggestFragment();
    }

    @Override
    public void onStop() {
        // Still delegates, so the shared visible count and task-stop cleanup run as usual.
        super.onStop();
    }
}
