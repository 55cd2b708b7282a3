/*
 * Writes the given author types under the list key to the file that LoadLocalAuthorTypesTask reads
 * back into a list.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AuthorType;

import java.util.List;

public class SaveLocalAuthorTypesTask extends BaseSaveLocalListTask<AuthorType> {
    public SaveLocalAuthorTypesTask(Context context, List<AuthorType> data) {
        super(context, Config.getLocalFileNames().getAuthorTypesFileName(), data);
    }
}
