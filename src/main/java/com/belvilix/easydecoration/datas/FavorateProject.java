/*
 * Pairs a project index with the index of a search range and writes both ints to a JsonCoder.
 * getProjectSearchRange turns the range index back into a ProjectSearchRange through
 * ProjectSearchRange.get.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

public class FavorateProject extends BaseData {

    private int projectIndex;

    private int projectSearchRangeIndex;

    /**
     * Leaves both indexes at 0 until they are set or filled by initFromCoder.
     */
    public FavorateProject() {
        super();
    }

    public FavorateProject(int projectIndex, int projectSearchRangeIndex) {
        this.projectIndex = projectIndex;
        this.projectSearchRangeIndex = projectSearchRangeIndex;
    }

    public int getProjectIndex() {
        return projectIndex;
    }

    public void setProjectIndex(int projectIndex) {
        this.projectIndex = projectIndex;
    }

    public int getProjectSearchRangeIndex() {
        return projectSearchRangeIndex;
    }

    public void setProjectSearchRangeIndex(int projectSearchRangeIndex) {
        this.projectSearchRangeIndex = projectSearchRangeIndex;
    }

    /**
     * Resolved on each call from the stored int, so changing projectSearchRangeIndex changes the
     * result. What an unknown index gives depends on ProjectSearchRange.get.
     */
    public ProjectSearchRange getProjectSearchRange() {
        return ProjectSearchRange.get(projectSearchRangeIndex);
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        super.encodeToCoder(coder);
        coder.put("projectIndex", projectIndex);
        coder.put("projectSearchRangeIndex", projectSearchRangeIndex);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        // Both keys are read with getInt, the required variant, matching the two keys
        // encodeToCoder writes.
        projectIndex = coder.getInt("projectIndex");
        projectSearchRangeIndex = coder.getInt("projectSearchRangeIndex");
    }
}
