/*
 * Downloads a URL into a named local file through the library file task, with fixed progress
 * settings. Cancellation is logged to standard out when configuration enables task debug messages.
 */
package com.belvilix.easydecoration.tasks.network;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.network.file.HttpFileTask;

public class BaseRemoteFileTask extends HttpFileTask
{
	public BaseRemoteFileTask(Context context, String fileName, String url)
	{
		super(context, fileName, url, new TaskProgress(5, 5, 100));
	}
	
	/**
	 * Prefixes each message with the simple class name and hash code; no newline is added, so
	 * callers end their formats with one.
	 */
	protected void debug(String format, Object... args)
	{
		if (Config.isEnableTaskDebugMessage())
		{
			String message = String.format(format, args);
			System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), message);
		}
	}
	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		debug("onCancelled\n");
	}
}
