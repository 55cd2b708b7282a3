/*
 * Activity that opens on an author grid fed by a random request generator. BaseActivity pushes
 * this grid only on first creation, and all navigation and lifecycle handling is inherited.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.AuthorGridFragment;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;

public class AuthorRandomActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new AuthorGridFragment(new LoadRemoteAuthorsTask.RandomRequestGenerator(), false);
    }
}
