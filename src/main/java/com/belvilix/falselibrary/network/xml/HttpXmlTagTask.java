/*
 * Matches SAX elements against tags registered per nesting depth and drives each matched XMLTag
 * through head, content and tail callbacks. The level counter is the shared state: a start tag
 * records any match at the current depth and then increments the counter, text goes to the element
 * at level - 1, and an end tag decrements the counter and flushes that depth. onCreateTags runs
 * inside the constructor, before any subclass field initializers.
 */
package com.belvilix.falselibrary.network.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.client.methods.HttpUriRequest;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class HttpXmlTagTask<Progress, Result> extends HttpXmlTask<Progress, Result> {

	private XMLTags tags;
	private int level;
	/**
	 * Text collected for the matched element open at each depth; entries always come and go
	 * together with tagMap.
	 */
	private HashMap<Integer, StringBuilder> builderMap = new HashMap<Integer, StringBuilder>();
	private HashMap<Integer, XMLTag> tagMap = new HashMap<Integer, XMLTag>();

	public HttpXmlTagTask(HttpUriRequest request) {
		super(request);
		
		tags = onCreateTags();
	}

	protected XMLTags getTags() {
		return tags;
	}
	
	/**
	 * Returns the first tag in list order that matches, or null. An exact tag needs equal names; a
	 * non-exact tag matches any name containing it, so "item" matches "items".
	 */
	protected static XMLTag matchTag(LinkedList<XMLTag> tagList, String name){
		XMLTag tag;
		XMLTag match = null;
		Iterator<XMLTag> iterator = tagList.iterator();

		while(iterator.hasNext()){
			tag = iterator.next();

			if((tag.isExactMatch() && name.equals(tag.getName()))
			|| (!tag.isExactMatch() && name.indexOf(tag.getName()) >= 0)){
				match = tag;
				break;
			}
		}
		
		return match;
	}
	
	@Override
	protected void onParseFoundHead(String name, Attributes attributes) throws SAXException {
		XMLTag tag;
		// The root element is depth 0; depths with no registered list match nothing but are still
		// counted.
		LinkedList<XMLTag> tagList = tags.getList(level);
		
		if(tagList != null){
			tag = matchTag(tagList, name);

			if(tag != null){
				tag.onMatchHead(name);
				builderMap.put(level, new StringBuilder());
				tagMap.put(level, tag);
			}
		}

		level++;
	}
	
	@Override
	protected void onParseFoundContent(String content, boolean afterHeader) throws SAXException {
		// Only text after a start tag and before the next end tag is kept. A matched element
		// therefore collects text up to its first child, because text inside the child goes to the
		// child's depth and text after the child closes arrives with afterHeader false.
		if(afterHeader){
			StringBuilder builder = builderMap.get(level - 1);
			
			if(builder != null){
				builder.append(content);
			}
		}
	}

	@Override
	protected void onParseFoundTail(String name) throws SAXException {
		level--;
		XMLTag tag = tagMap.get(level);

		if(tag != null){
			StringBuilder builder = builderMap.get(level);
			// Content is delivered before the tail callback. Removing both entries lets a later
			// sibling at the same depth start with an empty builder.
			tag.onMatchContent(builder.toString());
			tag.onMatchTail(name);
			builderMap.remove(level);
			tagMap.remove(level);
		}
	}

	protected abstract XMLTags onCreateTags();
	
	public static class XMLTag{
		
		private boolean exactMatch = true;
		private String name;
		
		public XMLTag(String name){
			this.name = name;
		}
		
		public XMLTag(String name, boolean exactMatch){
			this.name = name;
			this.exactMatch = exactMatch;
		}
		
		public String getName(){
			return name;
		}
		
		public boolean isExactMatch(){
			return exactMatch;
		}
		
		public void onMatchHead(String name) throws SAXException{
			
		}
		
		public void onMatchContent(String content) throws SAXException{
			
		}
		
		public void onMatchTail(String name) throws SAXException{

		}
	}
	
	public static class XMLTags{
		
		/**
		 * Maps each depth to its tags in the order added; duplicates are kept, and order decides
		 * which tag matchTag picks.
		 */
		private HashMap<Integer, LinkedList<XMLTag>> levelMap = new HashMap<Integer, LinkedList<XMLTag>>();
		
		public XMLTags(){
			
		}
		
		public void addTag(int level, XMLTag tag){
			LinkedList<XMLTag> tagList = levelMap.get(level);
			
			if(tagList == null){
				tagList = new LinkedList<XMLTag>();
				levelMap.put(level, tagList);
			}
			
			tagList.add(tag);
		}
		
		protected LinkedList<XMLTag> getList(int level){
			return levelMap.get(level);
		}
	}
	

}
