/*
 * Loads the saved author types from the local file that SaveLocalAuthorTypesTask writes under the
 * same Config name.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AuthorType;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalAuthorTypesTask extends BaseLoadLocalTask<List<AuthorType>> {

    public LoadLocalAuthorTypesTask(Context context) {
        super(context, Config.getLocalFileNames().getAuthorTypesFileName());
    }

    @Override
    protected List<AuthorType> onDecodeResult(JsonCoder coder) throws Exception {
        List<AuthorType> authorTypes = new LinkedList<>();
        // Entries under the list key, the key BaseSaveLocalListTask uses, are decoded as
        // AuthorType objects into a new LinkedList in their saved order.
        coder.optCollection("list", authorTypes, AuthorType.class);
        return authorTypes;
    }
}
