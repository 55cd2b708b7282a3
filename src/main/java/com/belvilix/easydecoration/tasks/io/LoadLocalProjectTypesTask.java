/*
 * Loads the saved project types from the local JSON file that Config names for them.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalProjectTypesTask extends BaseLoadLocalTask<List<ProjectType>> {

    public LoadLocalProjectTypesTask(Context context) {
        super(context, Config.getLocalFileNames().getProjectTypesFileName());
    }

    @Override
    protected List<ProjectType> onDecodeResult(JsonCoder coder) throws Exception {
        List<ProjectType> projectTypes = new LinkedList<>();
        // Each entry under the list key is decoded as a ProjectType, and the entries are added to
        // a new LinkedList in the order the file holds them.
        coder.optCollection("list", projectTypes, ProjectType.class);
        return projectTypes;
    }
}
