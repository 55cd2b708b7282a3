/*
 * Writes the given author levels under the list key to their Config file, which
 * LoadLocalAuthorLevelsTask decodes again.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AuthorLevel;

import java.util.List;

public class SaveLocalAuthorLevelsTask extends BaseSaveLocalListTask<AuthorLevel> {
    public SaveLocalAuthorLevelsTask(Context context, List<AuthorLevel> data) {
        super(context, Config.getLocalFileNames().getAuthorLevelsFileName(), data);
    }
}
