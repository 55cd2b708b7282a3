/*
 * Builds a JsonCoder from the text read by AbstractStringFileReadTask and lets the subclass decode
 * its result from it. Any exception from either step becomes the task's stored exception.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.task.TaskProgress;

public abstract class JsonFileReadTask<Result> extends AbstractStringFileReadTask<Result> {

    public JsonFileReadTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    @Override
    protected Result onGetResult(String content) throws Exception {
        JsonCoder coder = new JsonCoder(content);
        return onDecodeResult(coder);
    }

    //Abstract methods

    protected abstract Result onDecodeResult(JsonCoder coder) throws Exception;
}
