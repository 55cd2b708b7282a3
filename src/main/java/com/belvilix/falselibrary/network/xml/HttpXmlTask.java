/*
 * Parses an HTTP response body with a namespace-aware SAX parser and forwards start, text and end
 * events to abstract hooks, passing each element's local name. If the task is cancelled during
 * parsing, the handler throws SAXException("canceled"), which propagates out of onHandleResponse.
 * onGetParseResult is asked for the result only when parsing finishes without cancellation.
 * External general and parameter entities are turned off where the parser supports those features.
 */
package com.belvilix.falselibrary.network.xml;

import com.belvilix.falselibrary.network.http.HttpTask;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class HttpXmlTask<Progress, Result> extends HttpTask<Progress, Result>{

	public HttpXmlTask(HttpUriRequest request) {
		super(request);
	}

	@Override
	protected Result onHandleResponse(HttpResponse response) throws Exception {
		Result result = null;
		
		if(!isCancelled()){
			InputStream inputStream = response.getEntity().getContent();
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// With namespace awareness on, localName is the element name without its prefix, and
			// the hooks receive that name.
			saxParserFactory.setNamespaceAware(true);
			try{
				saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception e){
				// parser does not support these features; keep its defaults
			}
			SAXParser saxParser = saxParserFactory.newSAXParser();
			
			try{
				if(!isCancelled()){
					saxParser.parse(inputStream, new DefaultHandler(){

						// True from a start tag until the next end tag, so text that follows a
						// closing tag is reported with false.
						private boolean afterHeader;
						
						@Override
						public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
							if(isCancelled()){
								throw new SAXException("canceled");
							}
							
							afterHeader = true;
							
							onParseFoundHead(localName, attributes);
						}

						@Override
						public void characters(char[] ch, int start, int length) throws SAXException {
							if(isCancelled()){
								throw new SAXException("canceled");
							}
							
							// SAX may split one run of text across several characters calls, so a
							// hook can receive a text node in pieces and needs to append them.
							String content = new String(ch, start, length);
							onParseFoundContent(content, afterHeader);
						}

						@Override
						public void endElement(String uri, String localName, String qName) throws SAXException {
							if(isCancelled()){
								throw new SAXException("canceled");
							}
							
							afterHeader = false;
							
							onParseFoundTail(localName);
						}
						
					});
					
					if(!isCancelled()){
						result = onGetParseResult();
					}
				}
			}finally{
				// The input stream is closed even when parsing throws, including the cancellation
				// exception.
				inputStream.close();
			}
		}
		
		return result;
	}
	
	protected abstract void onParseFoundHead(String name, Attributes attributes) throws SAXException;
	protected abstract void onParseFoundContent(String content, boolean afterHeader) throws SAXException;
	protected abstract void onParseFoundTail(String name) throws SAXException;
	protected abstract Result onGetParseResult();
	
}
