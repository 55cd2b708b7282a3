/*
 * Types that write themselves to and fill themselves from a JsonCoder.
 */
package com.belvilix.falselibrary.convenience.coding;

public interface JsonCoding {
    void encodeToCoder(JsonCoder coder) throws JsonException;
    void initFromCoder(JsonCoder coder) throws JsonException;
}
