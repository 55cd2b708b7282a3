/*
 * Adds one favourite author to the stored favourites by filling the hooks of
 * BaseSaveLocalDataTask. The hooks supply a loader for the saved list, a writer for a given list,
 * an empty LinkedList from onCreateData, and the step that inserts the author.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.FavorateAuthor;
import com.belvilix.easydecoration.tasks.io.LoadLocalFavorateAuthorsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalFavorateAuthorsTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.LinkedList;
import java.util.List;

public class SaveFavorateAuthorsTask extends BaseSaveLocalDataTask<List<FavorateAuthor>> {
    private FavorateAuthor favorateAuthor;

    public SaveFavorateAuthorsTask(Context context, FavorateAuthor favorateAuthor) {
        super(context);
        this.favorateAuthor = favorateAuthor;
    }

    @Override
    protected AdvancedAsyncTask<?, List<FavorateAuthor>> onCreateLoadLocalTask() {
        return new LoadLocalFavorateAuthorsTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<?, ?> onCreateSaveLocalTask(List<FavorateAuthor> data) {
        return new SaveLocalFavorateAuthorsTask(getContext(), data);
    }

    @Override
    protected List<FavorateAuthor> onCreateData() {
        return new LinkedList<>();
    }

    @Override
    protected void onHandleData(List<FavorateAuthor> favorateAuthors) {
        // Index 0 keeps the newest favourite first, and inserting at the head is cheap on a
        // LinkedList. No lookup is done here, so an author already saved is added a second time.
        favorateAuthors.add(0, favorateAuthor);
    }
}
