/*
 * Downloads the vertical splash image from its configured remote URL into the configured local
 * file name, leaving the transfer to BaseRemoteFileTask.
 */
package com.belvilix.easydecoration.tasks.network;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;

public class LoadRemoteVerticalSplashImageTask extends BaseRemoteFileTask {
  public LoadRemoteVerticalSplashImageTask(Context context) {
    super(context,
        Config.getLocalFileNames().getVerticalSplashImageFileName(),
        Config.getRemoteUrls().getLoadVerticalSplashImageUrl());
  }
}
