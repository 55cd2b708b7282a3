/*
 * Adds integer step progress to remote XML tasks. A start value is published before the response
 * is handled and one step per publishProgress() call as subclasses finish each field. An end value
 * is published after the result has been built. Subclasses pass the number of steps they will
 * publish as totalStep.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.falselibrary.convenience.task.StepTaskProgress;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseRemoteStepXmlTask<Result> extends BaseRemoteXmlTask<Integer, Result>
{
	private StepTaskProgress progress;
	
	public BaseRemoteStepXmlTask(HttpUriRequest request, int totalStep)
	{
		super(request);
		progress = new StepTaskProgress(30, 0, 70, totalStep);
	}
	
	protected StepTaskProgress getProgress()
	{
		return progress;
	}
	
	protected void publishProgress()
	{
		// progress is null only until this constructor assigns it, so an earlier call publishes
		// nothing instead of throwing.
		if (progress != null) publishProgress(progress.step());
	}
	
	protected void publishProgressAtStart()
	{
		if (progress != null) publishProgress(progress.start());
	}
	
	protected void publishProgressAtEnd()
	{
		if (progress != null) publishProgress(progress.end());
	}
	
	@Override
	protected void onPreHandleResponse(HttpResponse response) throws Exception
	{
		super.onPreHandleResponse(response);
		publishProgressAtStart();
	}
	
	@Override
	protected void onPostHandleResponse(HttpResponse response, Result result) throws Exception
	{
		super.onPostHandleResponse(response, result);
		// The end value is published after super returns, once the result already exists.
		publishProgressAtEnd();
	}
}
