package com.belvilix.easydecoration.datas;

/**
 * One picture of a project. The urls are paths under the project picture server and stay null
 * until set.
 */
public class ProjectPicture extends BaseData {

    private Project project;

    private int index;

    private String thumbnailUrl;

    private String normalUrl;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }
}
