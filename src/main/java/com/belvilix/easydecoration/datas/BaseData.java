/*
 * Root of the data classes. Both coding methods do nothing, so subclasses call super first and
 * then add their own keys. toString prints whatever encodeToCoder writes.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonCoding;
import com.belvilix.falselibrary.convenience.coding.JsonException;

public class BaseData implements JsonCoding {

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        // do nothing
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        // do nothing
    }

    /**
     * Gives the object's JSON text, so a subclass's fields show up without overriding toString. A
     * JsonException is rethrown unchecked because toString cannot declare it.
     */
    @Override
    public String toString() {
        JsonCoder coder = new JsonCoder();
        try {
            encodeToCoder(coder);
        } catch (JsonException ex) {
            throw new RuntimeException(ex);
        }
        return coder.toString();
    }
}
