/*
 * Base for the app's background tasks. It keeps the Context given at construction for subclasses
 * and provides a debug printer that tags each message with the task's class name and hash code.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public abstract class BaseCommonTask<Progress, Result> extends AdvancedAsyncTask<Progress, Result> {

    private Context context;

    public BaseCommonTask(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * The message is formatted only when task debug messages are enabled. No newline is added, so
     * callers end their formats with "\n".
     */
    protected void debug(String format, Object... args) {
        if (Config.isEnableTaskDebugMessage()) {
            String message = String.format(format, args);
            System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), message);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        debug("onCancelled\n");
    }
}
