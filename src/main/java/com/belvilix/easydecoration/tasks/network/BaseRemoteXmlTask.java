/*
 * Common base for tasks that fetch XML over HTTP and parse it tag by tag through the library tag
 * task. When task debugging is enabled, it logs the request URI at construction and logs
 * cancellation. report() sends a message prefixed with the request URI to the remote debug task
 * when remote debug saving is enabled.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseRemoteXmlTask<Progress, Result> extends HttpXmlTagTask<Progress, Result>
{
	public BaseRemoteXmlTask(HttpUriRequest request)
	{
		super(request);
		if (Config.isEnableTaskDebugMessage()) debug("loading : %s\n", request.getURI());
	}
	
	/**
	 * Called by subclass tag handlers when a field is missing or malformed; the parse itself
	 * carries on.
	 */
	protected void report(String message)
	{
		if (Config.isEnableSaveDebugToRemote())
		{
			SaveRemoteDebugTask.report(this, String.format("%s\n%s\n", getRequest().getURI(), message));
		}
	}
	
	/**
	 * Final, so every subclass and anonymous tag handler logs in the same format, with its class
	 * name and hash code.
	 */
	protected final void debug(String format, Object... args)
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
