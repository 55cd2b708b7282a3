/*
 * Loads the saved project sub types from the local JSON file named for them in Config.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.ProjectSubType;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalProjectSubTypesTask extends BaseLoadLocalTask<List<ProjectSubType>> {

    public LoadLocalProjectSubTypesTask(Context context) {
        super(context, Config.getLocalFileNames().getProjectSubTypesFileName());
    }

    @Override
    protected List<ProjectSubType> onDecodeResult(JsonCoder coder) throws Exception {
        List<ProjectSubType> projectSubTypes = new LinkedList<>();
        // Entries under the list key, the key BaseSaveLocalListTask writes, are decoded as
        // ProjectSubType objects and collected in file order into a fresh LinkedList.
        coder.optCollection("list", projectSubTypes, ProjectSubType.class);
        return projectSubTypes;
    }
}
