/*
 * An index-and-name author type with a static insertion-ordered map of all types keyed by index,
 * which starts empty.
 */
package com.belvilix.easydecoration.datas;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthorType extends BaseIndexNameData {

    private static Map<Integer, AuthorType> types = new LinkedHashMap<>();

    public static Map<Integer, AuthorType> getTypes() {
        return types;
    }
}
