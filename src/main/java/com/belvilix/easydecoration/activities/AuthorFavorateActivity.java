/*
 * Activity whose only starting content is an AuthorFavorateFragment, which BaseActivity pushes on
 * first creation; all other behaviour is inherited.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.AuthorFavorateFragment;

public class AuthorFavorateActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new AuthorFavorateFragment();
    }
}
