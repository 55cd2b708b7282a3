/*
 * Downloads the horizontal splash image by passing the configured local file name and remote URL
 * to BaseRemoteFileTask.
 */
package com.belvilix.easydecoration.tasks.network;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;

/**
 * Load Remote Horizontal Splash Image Task
 */
public class LoadRemoteHorizontalSplashImageTask extends BaseRemoteFileTask {
    public LoadRemoteHorizontalSplashImageTask(Context context) {
        super(context, Config.getLocalFileNames().getHorizontalSplashImageFileName(),
                Config.getRemoteUrls().getLoadHorizontalSplashImageUrl());
    }
}
