/*
 * Holds an integer index and a name, writes both into a JsonCoder after the base class's fields
 * and reads them back in that order, and bases equality and hashing on the index alone.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

/**
 * Data named by the server's index. Two are equal when they are of one class and share the index,
 * so data decoded from different files still match.
 */
public class BaseIndexNameData extends BaseData {

    private int index;

    private String name;

    public BaseIndexNameData() {
        super();
    }

    public BaseIndexNameData(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        super.encodeToCoder(coder);
        coder.put("index", index);
        coder.put("name", name);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        index = coder.getInt("index");
        name = coder.optString("name");
    }

    @Override
    public boolean equals(Object obj) {
        // The exact class must match, so a subclass never equals its base class; names are
        // ignored, so two objects with index 3 are equal even if one name is null.
        return obj != null && obj.getClass() == getClass() && ((BaseIndexNameData) obj).index == index;
    }

    @Override
    public int hashCode() {
        // Returning the index gives equal objects equal hashes.
        return index;
    }
}
