/*
 * Saves one TimeStamps object locally as JSON, using the configured time-stamps file name and the
 * generic JSON-saving base task.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.TimeStamps;

public class SaveLocalTimeStampsTask extends BaseSaveLocalJsonTask<TimeStamps>
{
	public SaveLocalTimeStampsTask(Context context, TimeStamps data)
	{
		super(context, Config.getLocalFileNames().getTimeStampsFileName(), data);
	}
}
