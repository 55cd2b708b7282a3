/*
 * Loads the favourite authors from their local file. SaveFavorateAuthorsTask uses this loader to
 * get the current list before inserting a new author.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.FavorateAuthor;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalFavorateAuthorsTask extends BaseLoadLocalTask<List<FavorateAuthor>> {

    public LoadLocalFavorateAuthorsTask(Context context) {
        super(context, Config.getLocalFileNames().getFavorateAuthorsFileName());
    }

    @Override
    protected List<FavorateAuthor> onDecodeResult(JsonCoder coder) throws Exception {
        List<FavorateAuthor> favorateAuthors = new LinkedList<>();
        // Entries under the list key are decoded as FavorateAuthor objects in stored order, so the
        // most recently added author comes first.
        coder.optCollection("list", favorateAuthors, FavorateAuthor.class);
        return favorateAuthors;
    }
}
