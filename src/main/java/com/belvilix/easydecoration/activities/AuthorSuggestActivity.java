/*
 * Activity that opens on an author grid whose requests come from a suggest request generator built
 * with the argument 1. BaseActivity pushes it on first creation and supplies all other behaviour.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.AuthorGridFragment;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;

public class AuthorSuggestActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new AuthorGridFragment(new LoadRemoteAuthorsTask.SuggestRequestGenerator(1), false);
    }
}
