/*
 * Base for XML tasks that gather parsed items into one list: subclasses add to getList() while
 * parsing, and that same list instance is returned as the result.
 */
package com.belvilix.easydecoration.tasks.network;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseRemoteListXmlTask<Progress> extends BaseRemoteXmlTask<Progress, List<Progress>>
{
	private List<Progress> list = new LinkedList<>();
	
	public BaseRemoteListXmlTask(HttpUriRequest request)
	{
		super(request);
	}
	
	protected List<Progress> getList()
	{
		return list;
	}
	
	@Override
	protected List<Progress> onGetParseResult()
	{
		return list;
	}
}
