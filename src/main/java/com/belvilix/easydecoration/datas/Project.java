/*
 * Adds an author, a description, a search range and a list of pictures to the index-and-name data;
 * equality still comes from the index alone, so two projects with one index match whatever their
 * pictures or names.
 */
package com.belvilix.easydecoration.datas;

import java.util.LinkedList;
import java.util.List;

/**
 * A project and its pictures, in the order the server lists them.
 */
public class Project extends BaseIndexNameData {

    private int authorIndex;

    private String authorName;

    private String description;

    private ProjectSearchRange searchRange;

    /**
     * The list starts empty rather than null and has no setter, so callers add pictures through
     * getPictures, which returns this same list object.
     */
    private List<ProjectPicture> pictures = new LinkedList<>();

    public int getAuthorIndex() {
        return authorIndex;
    }

    public void setAuthorIndex(int authorIndex) {
        this.authorIndex = authorIndex;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProjectSearchRange getSearchRange() {
        return searchRange;
    }

    public void setSearchRange(ProjectSearchRange searchRange) {
        this.searchRange = searchRange;
    }

    public List<ProjectPicture> getPictures() {
        return pictures;
    }
}
