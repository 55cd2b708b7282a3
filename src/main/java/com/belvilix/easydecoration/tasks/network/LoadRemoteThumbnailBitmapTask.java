/*
 * Fetches a thumbnail bitmap for a given path from the configured project bitmap server. Every
 * instance uses one static bitmap cache, sized by Config's thumbnail cache size, which
 * onGetBitmapCache returns.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;

public class LoadRemoteThumbnailBitmapTask extends BaseCachedRemoteBitmapTask {
	private static Cache cache = new Cache();

	public LoadRemoteThumbnailBitmapTask(String path) {
		super(Config.getRemoteUrls().getLoadProjectBitmapServerUrl(), path);
	}

	@Override
	protected BitmapCache onGetBitmapCache() {
		return cache;
	}

	public static Cache getCache() {
		return cache;
	}

	public static class Cache extends BaseCachedRemoteBitmapTask.BitmapCache {
		public Cache() {
			super(Config.getThumbnailBitmapCacheSize());
		}
	}
}
