/*
 * Activity whose starting content is a ProjectSearchTypeFragment, which BaseActivity pushes on
 * first creation; everything else is inherited.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.ProjectSearchTypeFragment;

public class ProjectSearchActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new ProjectSearchTypeFragment();
    }
}
