/*
 * A named, indexed project type with its own ordered map of subtypes, plus a static
 * insertion-ordered map of all types keyed by integer.
 */
package com.belvilix.easydecoration.datas;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectType extends BaseIndexNameData
{
    private Map<Integer, ProjectSubType> subTypes = new LinkedHashMap<Integer, ProjectSubType>();
    public Map<Integer, ProjectSubType> getSubTypes() {return subTypes;}

    private static Map<Integer, ProjectType> types = new LinkedHashMap<Integer, ProjectType>();
    public static Map<Integer, ProjectType> getTypes() {return types;}
}
