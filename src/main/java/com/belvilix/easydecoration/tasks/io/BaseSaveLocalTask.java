/*
 * Base for tasks that write to a local JSON file. It holds the data given at construction, which
 * subclasses encode through getData.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.io.file.JsonFileWriteTask;

public abstract class BaseSaveLocalTask<Data> extends JsonFileWriteTask {
    private Data data;

    public BaseSaveLocalTask(Context context, String fileName, Data data) {
        // Progress runs from 0 to 100, the same TaskProgress the load tasks start with.
        super(context, fileName, new TaskProgress(0, 0, 100));
        this.data = data;
    }

    protected Data getData() {
        return data;
    }

    protected void debug(String format, Object... args) {
        if (Config.isEnableTaskDebugMessage()) {
            String message = String.format(format, args);
            // printf adds no newline, so each message must end with its own, as the cancel message
            // does. The hash code tells apart instances of one class.
            System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), message);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        debug("onCancelled\n");
    }
}
