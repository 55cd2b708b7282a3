/*
 * Writes the whole favourite author list under the list key. SaveFavorateAuthorsTask creates this
 * task with the list after inserting the new author.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.FavorateAuthor;

import java.util.List;

public class SaveLocalFavorateAuthorsTask extends BaseSaveLocalListTask<FavorateAuthor> {
    public SaveLocalFavorateAuthorsTask(Context context, List<FavorateAuthor> data) {
        super(context, Config.getLocalFileNames().getFavorateAuthorsFileName(), data);
    }
}
