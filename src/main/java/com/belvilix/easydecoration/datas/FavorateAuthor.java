/*
 * Stores only an author index and writes it to and reads it from a JsonCoder under the key
 * authorIndex.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

public class FavorateAuthor extends BaseData {

    private int authorIndex;

    public FavorateAuthor() {
        super();
    }

    /**
     * The index is not checked against any registry when stored.
     */
    public FavorateAuthor(int authorIndex) {
        this.authorIndex = authorIndex;
    }

    public int getAuthorIndex() {
        return authorIndex;
    }

    public void setAuthorIndex(int authorIndex) {
        this.authorIndex = authorIndex;
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        super.encodeToCoder(coder);
        coder.put("authorIndex", authorIndex);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        // Read with optInt, while FavorateProject reads its ints with getInt.
        authorIndex = coder.optInt("authorIndex");
    }
}
