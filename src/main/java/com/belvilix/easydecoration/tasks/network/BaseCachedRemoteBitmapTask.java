/*
 * Extends the remote bitmap download so each decoded bitmap goes into a cache that the subclass
 * supplies, keyed by the relative path. Each out-of-memory failure during decoding evicts
 * least-recently-used entries before the base class tries again.
 */
package com.belvilix.easydecoration.tasks.network;

import android.graphics.Bitmap;

import com.belvilix.easydecoration.datas.BaseCache;

public abstract class BaseCachedRemoteBitmapTask extends BaseRemoteBitmapTask
{
	private String path;
	
	public BaseCachedRemoteBitmapTask(String baseUrl, String path)
	{
		super(baseUrl, path);
		this.path = path;
	}
	
	protected String getPath()
	{
		return path;
	}
	
	@Override
	protected void onDecodeDone(String url, Bitmap bitmap)
	{
		// The key is the path alone, so the same path under two base URLs maps to one entry.
		onGetBitmapCache().put(path, bitmap);
	}
	
	@Override
	protected void onDecodeOutOfMemory()
	{
		// An eighth, rounded up, so that one is freed while any is cached.
		onGetBitmapCache().removeLRU((onGetBitmapCache().size() + 7) / 8);
	}
	
	/**
	 * Called after each successful decode and on each out-of-memory failure.
	 */
	protected abstract BitmapCache onGetBitmapCache();
	
	
	protected static class BitmapCache extends BaseCache<String, Bitmap>
	{
		public BitmapCache(int countLimit)
		{
			super(countLimit);
		}
	}
}
