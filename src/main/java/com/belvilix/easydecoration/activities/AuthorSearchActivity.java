/*
 * Activity whose starting content is an AuthorSearchFragment, which BaseActivity pushes on first
 * creation; everything else is inherited.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.AuthorSearchFragment;

public class AuthorSearchActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new AuthorSearchFragment();
    }
}
