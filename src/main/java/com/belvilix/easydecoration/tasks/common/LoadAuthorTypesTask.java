/*
 * Plugs author-type loading into BaseLoadRemoteDataTask. It supplies factories for a remote fetch,
 * a local read and a local save of the list, and onHandleData turns whichever list the base class
 * delivers into the shared AuthorType.getTypes() map, keyed by index.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.AuthorType;
import com.belvilix.easydecoration.tasks.io.LoadLocalAuthorTypesTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAuthorTypesTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorTypeTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadAuthorTypesTask extends BaseLoadRemoteDataTask<List<AuthorType>> {

    public LoadAuthorTypesTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<AuthorType>> onCreateLoadRemoteTask() {
        return new LoadRemoteAuthorTypeTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<AuthorType>> onCreateLoadLocalTask() {
        return new LoadLocalAuthorTypesTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<AuthorType> data) {
        return new SaveLocalAuthorTypesTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<AuthorType> data) {
        // Clearing first drops types that are absent from the new list; if two entries share an
        // index, put keeps the later one.
        AuthorType.getTypes().clear();
        for (AuthorType authorType : data) {
            AuthorType.getTypes().put(authorType.getIndex(), authorType);
        }
    }

}
