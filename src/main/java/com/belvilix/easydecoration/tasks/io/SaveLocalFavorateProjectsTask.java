/*
 * Writes the whole favourite project list under the list key. SaveFavorateProjectsTask creates it
 * with the list that already holds the new project.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.FavorateProject;

import java.util.List;

public class SaveLocalFavorateProjectsTask extends BaseSaveLocalListTask<FavorateProject> {
    public SaveLocalFavorateProjectsTask(Context context, List<FavorateProject> data) {
        super(context, Config.getLocalFileNames().getFavorateProjectsFileName(), data);
    }
}
