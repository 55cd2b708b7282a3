/*
 * Loads the favourite projects from their local file. SaveFavorateProjectsTask creates this loader
 * to read the current list before putting the new project at its head.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.FavorateProject;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalFavorateProjectsTask extends BaseLoadLocalTask<List<FavorateProject>> {

    public LoadLocalFavorateProjectsTask(Context context) {
        super(context, Config.getLocalFileNames().getFavorateProjectsFileName());
    }

    @Override
    protected List<FavorateProject> onDecodeResult(JsonCoder coder) throws Exception {
        List<FavorateProject> favorateProjects = new LinkedList<>();
        // The list key is the one BaseSaveLocalListTask writes. Entries keep their saved order,
        // newest first, in a new LinkedList returned to the caller.
        coder.optCollection("list", favorateProjects, FavorateProject.class);
        return favorateProjects;
    }
}
