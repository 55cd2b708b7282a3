/*
 * An index-and-name author major, with a static map of majors keyed by index that Author.getMajor
 * reads.
 */
package com.belvilix.easydecoration.datas;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthorMajor extends BaseIndexNameData {

    private static Map<Integer, AuthorMajor> majors = new LinkedHashMap<>();

    public AuthorMajor(int index, String name) {
        super(index, name);
    }

    public AuthorMajor() {
        super();
    }

    public static Map<Integer, AuthorMajor> getMajors() {
        return majors;
    }

    /**
     * Copies index and name from a project type, so the major uses the project type's numbering.
     * The new object is not added to the majors map.
     */
    public static AuthorMajor createAuthorMajor(ProjectType projectType) {
        return new AuthorMajor(projectType.getIndex(), projectType.getName());
    }
}
