/*
 * Fetches author levels with a GET request and builds one AuthorLevel per design_lib_level
 * element. The head creates a fresh object and marks it valid. The name and id handlers fill it,
 * or clear the flag on missing or malformed content. The tail adds only valid levels to the list
 * and publishes each one as progress.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AuthorLevel;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class LoadRemoteAuthorLevelsTask extends BaseRemoteListXmlTask<AuthorLevel>
{
	private AuthorLevel authorLevel;
	/**
	 * Reset to true at each element head, so one bad level does not invalidate the next.
	 */
	private boolean valid;
	
	public LoadRemoteAuthorLevelsTask()
	{
		super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadAuthorLevelsUrl()).generateGetRequest());
	}
	
	@Override
	protected XMLTags onCreateTags()
	{
		XMLTags tags = new XMLTags();
		
		tags.addTag(0, new XMLTag("design_lib_levels"));
		
		tags.addTag(1, new XMLTag("design_lib_level")
		{
			@Override
			public void onMatchHead(String head)
			{
				authorLevel = new AuthorLevel();
				valid = true;
			}
			
			@Override
			public void onMatchTail(String tail)
			{
				if (valid)
				{
					getList().add(authorLevel);
					publishProgress(authorLevel);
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
					report("!authorLevel name");
				} else
				{
					authorLevel.setName(content);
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
					// For example, "3" sets index 3, while null or "abc" throws
					// NumberFormatException, which marks the level invalid so it is left out of
					// the list.
					index = Integer.parseInt(content);
					authorLevel.setIndex(index);
				} catch (NumberFormatException e)
				{
					valid = false;
					report("!authorLevel index");
				}
			}
		});
		
		return tags;
	}
}
