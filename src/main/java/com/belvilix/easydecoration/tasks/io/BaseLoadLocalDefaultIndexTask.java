/*
 * Reads the integer under the defaultIndex key of whichever local JSON file the caller names,
 * reusing BaseLoadLocalTask for reading and progress.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;

public class BaseLoadLocalDefaultIndexTask extends BaseLoadLocalTask<Integer> {

    public BaseLoadLocalDefaultIndexTask(Context context, String fileName) {
        super(context, fileName);
    }

    @Override
    protected Integer onDecodeResult(JsonCoder coder) throws Exception {
        return coder.getInt("defaultIndex");
    }
}
