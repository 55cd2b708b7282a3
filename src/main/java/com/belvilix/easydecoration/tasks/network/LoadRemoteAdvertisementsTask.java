/*
 * Fetches the advertisement list with a GET request and builds one Advertisement per design_lib_ad
 * element. The element's head starts a fresh object and marks it valid. The text and link handlers
 * fill it in, or clear the flag when content is missing. The tail adds only valid ads to the list
 * and publishes each one as progress.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Advertisement;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class LoadRemoteAdvertisementsTask extends BaseRemoteListXmlTask<Advertisement>
{
	/**
	 * Shared by the head, child and tail handlers; it holds the element currently being parsed,
	 * and the head must run before its children use it.
	 */
	private Advertisement advertisement;
	private boolean valid;
	
	public LoadRemoteAdvertisementsTask()
	{
		super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadAdvertisementsUrl()).generateGetRequest());
	}
	
	@Override
	protected XMLTags onCreateTags()
	{
		XMLTags tags = new XMLTags();
		
		tags.addTag(0, new XMLTag("design_lib_ads"));
		
		tags.addTag(1, new XMLTag("design_lib_ad")
		{
			@Override
			public void onMatchHead(String head)
			{
				advertisement = new Advertisement();
				valid = true;
			}
			
			@Override
			public void onMatchTail(String tail)
			{
				if (valid)
				{
					// An ad missing text or link is reported but dropped, so the list can be
					// shorter than the number of elements.
					getList().add(advertisement);
					publishProgress(advertisement);
				}
			}
		});
		
		tags.addTag(2, new XMLTag("text")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					valid = false;
					report("!advertisement text");
				} else
				{
					advertisement.setText(content);
				}
			}
		});
		tags.addTag(2, new XMLTag("link")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					valid = false;
					report("!advertisement link");
				} else
				{
					advertisement.setLink(content);
				}
			}
		});
		
		return tags;
	}
}
