/*
 * An index-and-name author level, with a static insertion-ordered map of all levels keyed by
 * index.
 */
package com.belvilix.easydecoration.datas;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthorLevel extends BaseIndexNameData {

    /**
     * Starts empty; Author.getLevel returns null for any index not put here.
     */
    private static Map<Integer, AuthorLevel> levels = new LinkedHashMap<>();

    public AuthorLevel() {
        super();
    }

    public AuthorLevel(int index, String name) {
        super(index, name);
    }

    public static Map<Integer, AuthorLevel> getLevels() {
        return levels;
    }
}
