/*
 * Loads the saved author levels from their local file, whose name Config shares with
 * SaveLocalAuthorLevelsTask.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AuthorLevel;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalAuthorLevelsTask extends BaseLoadLocalTask<List<AuthorLevel>> {

    public LoadLocalAuthorLevelsTask(Context context) {
        super(context, Config.getLocalFileNames().getAuthorLevelsFileName());
    }

    @Override
    protected List<AuthorLevel> onDecodeResult(JsonCoder coder) throws Exception {
        List<AuthorLevel> authorLevels = new LinkedList<>();
        // The list key matches the one BaseSaveLocalListTask writes. Each entry is decoded as an
        // AuthorLevel and added to a fresh LinkedList in stored order.
        coder.optCollection("list", authorLevels, AuthorLevel.class);
        return authorLevels;
    }
}
