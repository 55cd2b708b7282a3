package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.io.file.JsonFileReadTask;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseLoadLocalTask<Result> extends JsonFileReadTask<Result> {

    public BaseLoadLocalTask(Context context, String fileName) {
        super(context, fileName, new TaskProgress(0, 0, 100));
    }

    /**
     * Does nothing unless task debug messages are enabled in Config.
     */
    protected void debug(String format, Object... args) {
        if (Config.isEnableTaskDebugMessage()) {
            String message = String.format(format, args);
            // The message goes in as a %s argument, so a percent sign in it is not parsed again.
            // No newline is added, so callers end their formats with "\n".
            System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), message);
        }
    }

    /**
     * True when getResult failed on reading the file, not on a missing file or on content that
     * cannot be decoded. Callers that save the list afterwards stop on such an error, so that the
     * stored file is not overwritten.
     */
    public static boolean isReadError(Exception exception) {
        return exception.getCause() instanceof IOException && !(exception.getCause() instanceof FileNotFoundException);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        debug("onCancelled\n");
    }
}
