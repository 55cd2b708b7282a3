/*
 * Loads project bitmaps from the configured server plus a relative path. All instances share one
 * static cache, sized from the configuration.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;

/**
 * Load Remote Normal Bitmap Task
 */
public class LoadRemoteNormalBitmapTask extends BaseCachedRemoteBitmapTask {
    /**
     * Shared by every instance; onGetBitmapCache and getCache both return it.
     */
    private static Cache cache = new Cache();

    public LoadRemoteNormalBitmapTask(String relativeUrl) {
        super(Config.getRemoteUrls().getLoadProjectBitmapServerUrl(), relativeUrl);
    }

    @Override
    protected BitmapCache onGetBitmapCache() {
        return cache;
    }

    public static Cache getCache() {
        return cache;
    }

    public static class Cache extends BitmapCache {
        public Cache() {
            super(Config.getNormalBitmapCacheSize());
        }
    }
}
