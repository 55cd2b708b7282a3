/*
 * Lets the subclass fill an empty JsonCoder, turns it into text, and reuses StringFileWriteTask to
 * write that text. It publishes fixed marks of 30, 60 and 100 out of 100 after encoding, byte
 * conversion and writing, replacing the base class's 40.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.task.TaskProgress;

public abstract class JsonFileWriteTask extends StringFileWriteTask {

    public JsonFileWriteTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    //Protected methods

    protected void onPostEncode() throws Exception {
        // These values go through TaskProgress.count, so with pre 0 and execute 100 this mark is 0
        // + 100*30/100 = 30.
        publishProgress(30, 100);
    }

    @Override
    protected void onPostConvertToBytes() throws Exception {
        publishProgress(60, 100);
    }

    @Override
    protected void onPostWriteToFile() throws Exception {
        publishProgress(100, 100);
    }

    @Override
    protected String onGetContent() throws Exception {
        JsonCoder coder = new JsonCoder();
        onEncodeContent(coder);
        String result = coder.toString();
        onPostEncode();
        return result;
    }

    //Abstract methods

    protected abstract void onEncodeContent(JsonCoder coder) throws Exception;
}
