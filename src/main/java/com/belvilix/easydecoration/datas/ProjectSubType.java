/*
 * A named, indexed subtype that records the index of its parent project type and carries it
 * through JSON encoding. A static, insertion-ordered map holds the known subtypes by key.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectSubType extends BaseIndexNameData
{
    private int projectTypeIndex;

    public int getProjectTypeIndex() {return projectTypeIndex;}
    public void setProjectTypeIndex(int projectTypeIndex) {this.projectTypeIndex = projectTypeIndex;}
    /**
     * Looks the parent up in ProjectType's static map, and Map.get gives null when no type has
     * that key.
     */
    public ProjectType getProjectType() {return ProjectType.getTypes().get(projectTypeIndex);}

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException
    {
        super.encodeToCoder(coder);
        // Written after the base fields, under the same key that initFromCoder reads back with
        // getInt.
        coder.put("projectTypeIndex", projectTypeIndex);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException
    {
        super.initFromCoder(coder);
        projectTypeIndex = coder.getInt("projectTypeIndex");
    }

    private static Map<Integer, ProjectSubType> subTypes = new LinkedHashMap<Integer, ProjectSubType>();
    public static Map<Integer, ProjectSubType> getSubTypes() {return subTypes;}
}
