/*
 * Wraps an org.json object with typed put, get and opt accessors and turns its checked
 * JSONException into the library's JsonException. The get methods fail when a key is missing or of
 * the wrong type, while the opt methods return a default. Objects implementing JsonCoding are
 * nested by encoding them into a fresh coder and storing its inner object. They are read back by
 * creating or filling an instance from a coder over the nested object, and collections round-trip
 * the same way through JSON arrays.
 */
package com.belvilix.falselibrary.convenience.coding;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCoder {
    /**
     * Every accessor reads and writes this one object. Coders built over a nested object share
     * that object, so writes through them change the parent.
     */
    private JSONObject host;

    public JsonCoder() {
        host = new JSONObject();
    }

    public JsonCoder(JSONObject host) {
        this.host = host;
    }

    public JsonCoder(String jsonString) throws JsonException {
        try {
            host = new JSONObject(jsonString);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    /**
     * Protected, so only subclasses and this package reach the raw object.
     */
    protected JSONObject getHost() {
        return host;
    }

    public JsonCoder put(String key, String value) throws JsonException {
        try {
            host.put(key, value);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        // Returning this lets puts be chained.
        return this;
    }

    public String getString(String key) throws JsonException {
        try {
            return host.getString(key);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    public String optString(String key) {
        // Returns an empty string when the key is missing.
        return host.optString(key);
    }

    public String optString(String key, String defaultValue) {
        return host.optString(key, defaultValue);
    }

    public JsonCoder put(String key, long value) throws JsonException {
        try {
            host.put(key, value);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return this;
    }

    public long getLong(String key) throws JsonException {
        try {
            return host.getLong(key);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    public long optLong(String key) {
        // Returns 0 when the key is missing or not a number.
        return host.optLong(key);
    }

    public long optLong(String key, long defaultValue) {
        return host.optLong(key, defaultValue);
    }

    public JsonCoder put(String key, int value) throws JsonException {
        try {
            host.put(key, value);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return this;
    }

    public int getInt(String key) throws JsonException {
        try {
            return host.getInt(key);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    public int optInt(String key) {
        return host.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return host.optInt(key, defaultValue);
    }

    public JsonCoder put(String key, double value) throws JsonException {
        try {
            host.put(key, value);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return this;
    }

    public double getDouble(String key) throws JsonException {
        try {
            return host.getDouble(key);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    public double optDouble(String key) {
        // Returns NaN rather than 0 when the key is missing or not a number.
        return host.optDouble(key);
    }

    public double optDouble(String key, double defaultValue) {
        return host.optDouble(key, defaultValue);
    }

    public JsonCoder put(String key, boolean value) throws JsonException {
        try {
            host.put(key, value);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return this;
    }

    public boolean getBoolean(String key) throws JsonException {
        try {
            return host.getBoolean(key);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    public boolean optBoolean(String key) {
        // Returns false when the key is missing.
        return host.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return host.optBoolean(key, defaultValue);
    }

    public JsonCoder put(String key, JsonCoding value) throws JsonException {
        try {
            // A null value puts nothing and leaves any existing entry for the key as it is.
            if (value != null) {
                JsonCoder coder = new JsonCoder();
                value.encodeToCoder(coder);
                host.put(key, coder.host);
            }
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return this;
    }

    public JsonCoder optJsonCoder(String key) {
        // Returns null both when the key is missing and when its value is not a JSON object.
        JSONObject innerHost = host.optJSONObject(key);
        if (innerHost == null) {
            return null;
        } else {
            return new JsonCoder(innerHost);
        }
    }

    public JsonCoder getJsonCoder(String key) throws JsonException {
        try {
            JSONObject innerHost = host.getJSONObject(key);
            return new JsonCoder(innerHost);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
    }

    public <T extends JsonCoding> T optJsonCoding(String key, T dataToBeInit) throws JsonException {
        JsonCoder coder = optJsonCoder(key);
        if (coder == null) {
            // When there is no nested object, the passed instance is dropped and null is returned,
            // so callers must use the return value rather than the object they passed.
            dataToBeInit = null;
        } else {
            dataToBeInit.initFromCoder(coder);
        }
        return dataToBeInit;
    }

    public <T extends JsonCoding> T getJsonCoding(String key, T dataToBeInit) throws JsonException {
        JsonCoder coder = getJsonCoder(key);
        dataToBeInit.initFromCoder(coder);
        return dataToBeInit;
    }

    public <T extends JsonCoding> T optJsonCoding(String key, Class<T> dataType) throws JsonException {
        T data;
        try {
            JsonCoder coder = optJsonCoder(key);
            if (coder == null) {
                data = null;
            } else {
                // newInstance needs an accessible no-argument constructor. Any failure, including
                // one thrown by initFromCoder, comes out wrapped in a JsonException.
                data = dataType.newInstance();
                data.initFromCoder(coder);
            }
        } catch (Exception ex) {
            throw new JsonException(ex);
        }
        return data;
    }

    public <T extends JsonCoding> T getJsonCoding(String key, Class<T> dataType) throws JsonException {
        T data;
        try {
            // The instance is created before the key is looked up, so a missing key still
            // constructs one object first.
            data = dataType.newInstance();
            JsonCoder coder = getJsonCoder(key);
            data.initFromCoder(coder);
        } catch (Exception ex) {
            throw new JsonException(ex);
        }
        return data;
    }

    public JsonCoder put(String key, Collection values) throws JsonException {
        try {
            if (values == null) {
                // org.json removes the key when putting null, so a null collection clears any
                // previous entry.
                host.put(key, null);
            } else {
                JSONArray array = new JSONArray();
                for (Object value : values) {
                    // JsonCoding items become nested objects. Other items are stored as they are,
                    // so they should be values org.json accepts, such as strings, numbers,
                    // booleans or nested JSON.
                    if (value instanceof JsonCoding) {
                        JsonCoding jsonCoding = (JsonCoding) value;
                        JsonCoder coder = new JsonCoder();
                        jsonCoding.encodeToCoder(coder);
                        array.put(coder.host);
                    } else {
                        array.put(value);
                    }

                }
                host.put(key, array);
            }
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return this;
    }

    protected void fillCollection(JSONArray array, Collection collection, Class<? extends JsonCoding> dataType) throws JsonException {
        try {
            // The collection is cleared first, so a missing array leaves it empty rather than
            // untouched.
            collection.clear();
            if (array != null) {
                if (dataType == null) {
                    for (int i = 0; i < array.length(); i++) {
                        // JSON nulls become null elements in both branches, which keeps indexes
                        // aligned with the array.
                        if (array.isNull(i)) {
                            collection.add(null);
                        } else {
                            // Without a data type, elements are added as org.json returns them,
                            // e.g. nested objects stay JSONObject instances.
                            collection.add(array.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.isNull(i)) {
                            collection.add(null);
                        } else {
                            // With a data type, every non-null element must be a JSON object.
                            // Otherwise getJSONObject throws, the whole fill fails and the
                            // collection is left partly filled.
                            JSONObject innerHost = array.getJSONObject(i);
                            JsonCoder coder = new JsonCoder(innerHost);
                            JsonCoding item = dataType.newInstance();
                            item.initFromCoder(coder);
                            collection.add(item);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw new JsonException(ex);
        }
    }

    public Collection getCollection(String key, Collection collection) throws JsonException {
        return getCollection(key, collection, null);
    }

    public Collection getCollection(String key, Collection collection, Class<? extends JsonCoding> dataType) throws JsonException {
        try {
            // Throws when the key is missing or not an array; the opt variant yields an empty
            // collection instead.
            JSONArray array = host.getJSONArray(key);
            fillCollection(array, collection, dataType);
        } catch (JSONException ex) {
            throw new JsonException(ex);
        }
        return collection;
    }

    public Collection optCollection(String key, Collection collection) throws JsonException {
        return optCollection(key, collection, null);
    }

    public Collection optCollection(String key, Collection collection, Class<? extends JsonCoding> dataType) throws JsonException {
        JSONArray array = host.optJSONArray(key);
        fillCollection(array, collection, dataType);
        return collection;
    }

    @Override
    public String toString() {
        // Gives the compact JSON text of the wrapped object.
        return host.toString();
    }
}
