/*
 * Loads author levels through the base class's local-or-remote flow and rebuilds the shared level
 * table keyed by level index. A "no limit" entry is added at index -1. The constructor flag
 * becomes the base class's loadRemote.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AuthorLevel;
import com.belvilix.easydecoration.tasks.io.LoadLocalAuthorLevelsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAuthorLevelsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorLevelsTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadAuthorLevelsTask extends BaseLoadRemoteDataTask<List<AuthorLevel>> {

    public LoadAuthorLevelsTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<AuthorLevel>> onCreateLoadRemoteTask() {
        return new LoadRemoteAuthorLevelsTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<AuthorLevel>> onCreateLoadLocalTask() {
        return new LoadLocalAuthorLevelsTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<AuthorLevel> data) {
        return new SaveLocalAuthorLevelsTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<AuthorLevel> data) {
        AuthorLevel.getLevels().clear();
        AuthorLevel defaultAuthorLevel = new AuthorLevel(-1, getContext().getString(R.string.author_level_no_limit));
        // The default entry goes in before the loaded levels, so a loaded level that also uses
        // index -1 replaces it.
        AuthorLevel.getLevels().put(defaultAuthorLevel.getIndex(), defaultAuthorLevel);
        for (AuthorLevel authorLevel : data) {
            AuthorLevel.getLevels().put(authorLevel.getIndex(), authorLevel);
        }
    }
}
