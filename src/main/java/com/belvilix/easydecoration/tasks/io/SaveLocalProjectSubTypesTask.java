/*
 * Saves a list of project subtypes locally by passing it, with the configured project-subtypes
 * file name, to the generic list-saving base task.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.ProjectSubType;

import java.util.List;

public class SaveLocalProjectSubTypesTask extends BaseSaveLocalListTask<ProjectSubType>
{
	public SaveLocalProjectSubTypesTask(Context context, List<ProjectSubType> list)
	{
		super(context, Config.getLocalFileNames().getProjectSubTypesFileName(), list);
	}
}
