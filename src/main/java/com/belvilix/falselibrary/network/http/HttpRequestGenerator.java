/*
 * Collects a URL, optional timeouts, parameters and headers, then builds an Apache HttpGet or
 * HttpPost from them. Parameters and headers sit in maps keyed by name, so putting a name twice
 * keeps only the last value, and the order in the built request follows HashMap iteration rather
 * than insertion order. GET requests carry the encoded parameters in the URL, while POST requests
 * send them as a UTF-8 form body. The copy constructor duplicates both maps, so either generator
 * can be changed without affecting the other.
 */
package com.belvilix.falselibrary.network.http;

import com.belvilix.falselibrary.assistants.StringAssistant;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpRequestGenerator {

    private String url;
    /**
     * null leaves that timeout unset on the request, so the client default applies; values are in
     * milliseconds.
     */
    private Integer requestTimeout;
    private Integer connectTimeout;
    private Map<String, NameValuePair> params = new HashMap<String, NameValuePair>();
    private Map<String, NameValuePair> headers = new HashMap<String, NameValuePair>();

    public HttpRequestGenerator(String url) {
        this.url = url;
    }

    public HttpRequestGenerator(HttpRequestGenerator generator) {
        this.url = generator.url;
        this.requestTimeout = generator.requestTimeout;
        this.connectTimeout = generator.connectTimeout;
        this.params = new HashMap<String, NameValuePair>(generator.params);
        this.headers = new HashMap<String, NameValuePair>(generator.headers);
    }

    public String getUrl() {
        return url;
    }

    public Integer getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(Integer requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    protected Map<String, NameValuePair> getParams() {
        return this.params;
    }

    public String getParam(String name) {
        // Throws NullPointerException when no parameter with this name has been put, because the
        // map lookup returns null.
        return this.params.get(name).getValue();
    }

    public void putParam(String name, String value) {
        this.params.put(name, new BasicNameValuePair(name, value));
    }

    public void putParam(String name, int value) {
        // Formats the int in decimal, e.g. 42 becomes "42", then stores it like any string value.
        this.putParam(name, String.format("%d", value));
    }

    public void clearParams() {
        this.params.clear();
    }

    protected Map<String, NameValuePair> getHeaders() {
        return this.headers;
    }

    public String getHeader(String name) {
        // Like getParam, a name that was never put leads to a NullPointerException.
        return this.headers.get(name).getValue();
    }

    public void putHeader(String name, String value) {
        this.headers.put(name, new BasicNameValuePair(name, value));
    }

    public void putHeader(String name, int value) {
        this.putHeader(name, String.format("%d", value));
    }

    public void clearHeaders() {
        this.headers.clear();
    }

    protected void setTimeoutParams(HttpUriRequest request) {
        // SO_TIMEOUT bounds waiting for data on an open connection; CONNECTION_TIMEOUT bounds
        // establishing the connection.
        if (this.requestTimeout != null) {
            request.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, this.requestTimeout);
        }
        if (this.connectTimeout != null) {
            request.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, this.connectTimeout);
        }
    }

    protected List<NameValuePair> generateList(Map<String, NameValuePair> parameters) {
        return new LinkedList<NameValuePair>(parameters.values());
    }

    protected NameValuePair[] generateArray(Map<String, NameValuePair> parameters) {
        // Passing a zero-length array lets toArray allocate an array of the exact size.
        return parameters.values().toArray(new NameValuePair[0]);
    }

    public HttpGet generateGetRequest() {
        // Parameter values go through StringAssistant.encodeUtf8Value, and generateUrlPath then
        // joins them to the base URL to form the request URL.
        NameValuePair[] encodedParams = StringAssistant.encodeUtf8Value(generateArray(this.params));
        String url = StringAssistant.generateUrlPath(this.url, encodedParams);
        HttpGet request = new HttpGet(url);
        setTimeoutParams(request);
        if (this.headers != null) {
            for (NameValuePair param : this.headers.values()) {
                String value = param.getValue();
                // Header values are passed through StringAssistant.encodeUtf8String before being
                // added, while header names are used as given.
                value = StringAssistant.encodeUtf8String(value);
                request.addHeader(param.getName(), value);
            }
        }
        return request;
    }

    public HttpPost generatePostRequest() {
        HttpPost request = new HttpPost(this.url);
        setTimeoutParams(request);
        if (this.headers != null) {
            for (NameValuePair param : this.headers.values()) {
                String value = param.getValue();
                value = StringAssistant.encodeUtf8String(value);
                request.addHeader(param.getName(), value);
            }
        }
        // An empty map leaves the POST without an entity instead of sending an empty form body.
        if (this.params != null && !this.params.isEmpty()) {
            try {
                // UrlEncodedFormEntity url-encodes names and values as UTF-8 and sets the
                // application/x-www-form-urlencoded content type.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(generateList(this.params), HTTP.UTF_8);
                request.setEntity(entity);
            } catch (UnsupportedEncodingException ex) {
                // Every Java platform must support UTF-8, so the checked exception is rewrapped as
                // unchecked.
                throw new RuntimeException("everyone knows utf8", ex);
            }
        }
        return request;
    }

}
