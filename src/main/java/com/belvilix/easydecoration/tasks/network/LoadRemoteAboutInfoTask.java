/*
 * Fetches the about information with a GET request to the configured URL and fills one AboutInfo
 * from six child elements under design_lib_info. Each handler copies its text into the matching
 * setter. When the content is null, the handler reports the missing field remotely instead. Either
 * way it advances one step, so the six handlers line up with the six total steps given to the base
 * class. The same AboutInfo instance is returned as the parse result.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AboutInfo;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class LoadRemoteAboutInfoTask extends BaseRemoteStepXmlTask<AboutInfo>
{
	private AboutInfo aboutInfo = new AboutInfo();
	
	public LoadRemoteAboutInfoTask()
	{
		// 6 matches the six level-1 tags registered below, each publishing exactly one step.
		super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadAboutInfoUrl()).generateGetRequest(), 6);
	}
	
	@Override
	protected XMLTags onCreateTags()
	{
		XMLTags tags = new XMLTags();
		
		// The root tag has no handler of its own; only its level-1 children set fields.
		tags.addTag(0, new XMLTag("design_lib_info"));
		
		tags.addTag(1, new XMLTag("about_us")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!aboutInfo about_us");
				} else
				{
					aboutInfo.setDescription(content);
				}
				// Progress advances even for a missing field, so a reply with all six tags reaches
				// the full step count.
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("contact")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!aboutInfo contact");
				} else
				{
					aboutInfo.setContact(content);
				}
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("web")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!aboutInfo web");
				} else
				{
					aboutInfo.setWeb(content);
				}
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("service_policy")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!aboutInfo service_policy");
				} else
				{
					aboutInfo.setServicePolicy(content);
				}
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("owner_service_text")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!aboutInfo owner_service_text");
				} else
				{
					aboutInfo.setOwnerServiceText(content);
				}
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("owner_service_tele")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!aboutInfo owner_service_tele");
				} else
				{
					aboutInfo.setOwnerServiceTele(content);
				}
				publishProgress();
			}
		});
		
		return tags;
	}
	
	/**
	 * A tag that never appears leaves its field as a new AboutInfo had it.
	 */
	@Override
	protected AboutInfo onGetParseResult()
	{
		return aboutInfo;
	}
}
