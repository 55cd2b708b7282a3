/*
 * An author record that keeps city, level and major as int indexes and resolves each one on demand
 * from the matching static registry.
 */
package com.belvilix.easydecoration.datas;

public class Author extends BaseIndexNameData {

    private String description;

    private String portraitUrl;

    private int cityIndex;

    private int levelIndex;

    private int majorIndex;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    /**
     * Looks the index up in City's static map at call time, so it returns null when no city has
     * that index, such as before the map is filled. getLevel and getMajor behave the same way. An
     * unset index is 0, so it resolves key 0.
     */
    public City getCity() {
        return City.getCities().get(cityIndex);
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public AuthorLevel getLevel() {
        return AuthorLevel.getLevels().get(levelIndex);
    }

    public int getMajorIndex() {
        return majorIndex;
    }

    public void setMajorIndex(int majorIndex) {
        this.majorIndex = majorIndex;
    }

    public AuthorMajor getMajor() {
        return AuthorMajor.getMajors().get(majorIndex);
    }
}
