/*
 * Downloads an image over HTTP through the library bitmap task and decodes it with up to 1000
 * attempts. Each OutOfMemoryError calls a hook so subclasses can free memory before the next try,
 * and a successful decode calls another hook with the URL and bitmap. Debug lines go to standard
 * out only when configuration enables task debug messages.
 */
package com.belvilix.easydecoration.tasks.network;

import android.graphics.Bitmap;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.network.image.HttpBitmapTask;

public class BaseRemoteBitmapTask extends HttpBitmapTask
{
	private String url;
	
	public BaseRemoteBitmapTask(String url)
	{
		super(url, new TaskProgress(5, 5, 100));
		this.url = url;
	}
	
	public BaseRemoteBitmapTask(String baseUrl, String path)
	{
		this(String.format("%s/%s", baseUrl, path));
	}
	
	protected String getUrl()
	{
		return url;
	}
	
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
	
	@Override
	protected Bitmap onDecode(byte[] bytes)
	{
		Bitmap bitmap = null;
		// If all 1000 attempts run out of memory, the loop ends with bitmap still null, so the
		// caller gets null rather than an error.
		for (int counter = 0; counter < 1000; counter++)
		{
			try
			{
				bitmap = super.onDecode(bytes);
				// The hook runs inside the try, so an OutOfMemoryError thrown by the hook also
				// counts as a failed attempt and triggers another decode.
				onDecodeDone(url, bitmap);
				break;
				
			} catch (OutOfMemoryError ignored)
			{
				bitmap = null;
				onDecodeOutOfMemory();
			}
		}
		return bitmap;
	}
	
	protected void onDecodeDone(String url, Bitmap bitmap)
	{
	
	}
	
	protected void onDecodeOutOfMemory()
	{
	
	}
}
