/*
 * Activity that opens on a project grid fed by a random request generator. BaseActivity pushes the
 * grid only on first creation, and all other behaviour is inherited.
 */
package com.belvilix.easydecoration.activities;

import android.support.v4.app.Fragment;

import com.belvilix.easydecoration.fragments.ProjectGridFragment;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;

public class ProjectRandomActivity extends BaseActivity {
    @Override
    protected Fragment onCreateDefaultFragment() {
        return new ProjectGridFragment(new LoadRemoteProjectsTask.RandomRequestGenerator(), false);
    }
}
