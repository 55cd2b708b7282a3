/*
 * Saves a list of project types locally by passing it, with the configured project-types file
 * name, to the generic list-saving base task.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.ProjectType;

import java.util.List;

public class SaveLocalProjectTypesTask extends BaseSaveLocalListTask<ProjectType>
{
	public SaveLocalProjectTypesTask(Context context, List<ProjectType> list)
	{
		super(context, Config.getLocalFileNames().getProjectTypesFileName(), list);
	}
}
