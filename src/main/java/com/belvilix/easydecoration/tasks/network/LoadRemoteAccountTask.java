/*
 * Logs in by POSTing a username and a hashed password to the configured account URL. It then
 * parses the design_lib_login reply into a RemoteResponse holding signal, cause and account index.
 * Each of the three tag handlers publishes one step, matching the total of three. Missing or
 * non-numeric values are reported remotely and leave the field unset.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.BaseRemoteResponseData;
import com.belvilix.easydecoration.datas.BaseRequestGenerator;
import com.belvilix.falselibrary.assistants.EncryptAssistant;

import java.security.NoSuchAlgorithmException;

public class LoadRemoteAccountTask extends BaseRemoteStepXmlTask<LoadRemoteAccountTask.RemoteResponse>
{
	private RemoteResponse response = new RemoteResponse();
	
	public LoadRemoteAccountTask(RequestGenerator generator)
	{
		super(generator.generatePostRequest(), 3);
	}
	
	@Override
	protected XMLTags onCreateTags()
	{
		XMLTags tags = new XMLTags();
		
		tags.addTag(0, new XMLTag("design_lib_login"));
		
		tags.addTag(1, new XMLTag("signal")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!response signal");
				} else
				{
					response.setSignal(content);
				}
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("cause")
		{
			@Override
			public void onMatchContent(String content)
			{
				if (content == null)
				{
					report("!response cause");
				} else
				{
					response.setCause(content);
				}
				publishProgress();
			}
		});
		tags.addTag(1, new XMLTag("accountid")
		{
			@Override
			public void onMatchContent(String content)
			{
				int index;
				try
				{
					// Integer.parseInt throws NumberFormatException for null as well as for text
					// such as "abc", so this one catch covers both a missing and a malformed
					// accountid.
					index = Integer.parseInt(content);
					response.setAccountIndex(index);
					
				} catch (NumberFormatException e)
				{
					report("!response accountid");
				}
				publishProgress();
			}
		});
		
		return tags;
	}
	
	@Override
	protected RemoteResponse onGetParseResult()
	{
		return response;
	}
	
	
	public static class RequestGenerator extends BaseRequestGenerator
	{
		/**
		 * NoSuchAlgorithmException from the MD5 step is thrown before any parameter is added.
		 */
		public RequestGenerator(String username, String password) throws NoSuchAlgorithmException
		{
			super(Config.getRemoteUrls().getLoadAccountUrl());
			// Only the 16 characters from index 8 up to 24 of the MD5 result are sent; the plain
			// password never reaches putParam.
			password = EncryptAssistant.md5(password).substring(8, 24);
			putParam("username", username);
			putParam("password", password);
		}
	}
	
	public static class RemoteResponse extends BaseRemoteResponseData
	{
		/**
		 * Stays 0 when accountid is missing or not a number, since only the accountid handler sets
		 * it.
		 */
		private int accountIndex;
		
		public int getAccountIndex()
		{
			return accountIndex;
		}
		
		public void setAccountIndex(int accountIndex)
		{
			this.accountIndex = accountIndex;
		}
	}
}
