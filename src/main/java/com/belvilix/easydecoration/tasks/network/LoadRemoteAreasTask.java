/*
 * Fetches the list of areas with a GET request and builds one Area per design_lib_location
 * element. The head starts a fresh Area and marks it valid, and the name and id handlers fill it
 * or clear the flag. The tail adds only valid areas to the list and publishes each one as
 * progress.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class LoadRemoteAreasTask extends BaseRemoteListXmlTask<Area>
{
	/**
	 * Holds the element currently being parsed between its head, child and tail callbacks.
	 */
	private Area area;
	private boolean valid;
	
	public LoadRemoteAreasTask()
	{
		super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadAreasUrl()).generateGetRequest());
	}
	
	@Override
	protected XMLTags onCreateTags()
	{
		XMLTags tags = new XMLTags();
		
		tags.addTag(0, new XMLTag("design_lib_locations"));
		
		tags.addTag(1, new XMLTag("design_lib_location")
		{
			@Override
			public void onMatchHead(String head)
			{
				area = new Area();
				valid = true;
			}
			
			@Override
			public void onMatchTail(String tail)
			{
				if (valid)
				{
					getList().add(area);
					publishProgress(area);
				}
			}
		});
		
		tags.addTag(2, new XMLTag("name")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					valid = false;
					report("!area name");
				} else
				{
					area.setName(content);
				}
			}
		});
		tags.addTag(2, new XMLTag("id")
		{
			@Override
			public void onMatchContent(String content)
			{
				int index;
				try
				{
					// For example, "12" sets index 12, while "x" or a missing id throws
					// NumberFormatException and the area is dropped.
					index = Integer.parseInt(content);
					area.setIndex(index);
				} catch (NumberFormatException e)
				{
					valid = false;
					report("!area index");
				}
			}
		});
		
		return tags;
	}
}
