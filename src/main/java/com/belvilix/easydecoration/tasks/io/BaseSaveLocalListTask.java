/*
 * Writes a list of JsonCoding items to a local file under the list key. The LoadLocal list tasks
 * read that same key with optCollection, so renaming it on one side stops loading.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonCoding;

import java.util.Collection;
import java.util.List;

public abstract class BaseSaveLocalListTask<Data extends JsonCoding> extends BaseSaveLocalTask<List<Data>> {
    public BaseSaveLocalListTask(Context context, String fileName, List<Data> data) {
        super(context, fileName, data);
    }

    @Override
    protected void onEncodeContent(JsonCoder coder) throws Exception {
        coder.put("list", (Collection) getData());
    }
}
