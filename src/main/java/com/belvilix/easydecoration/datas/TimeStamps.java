/*
 * Holds nine timestamp strings, one for each kind of data: about info, splash images,
 * advertisements, areas, cities, project types, project subtypes, author types and author levels.
 * It writes them to JSON after the base fields and reads them back the same way. The values are
 * kept as opaque strings, and nothing here parses, compares or orders them.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

public class TimeStamps extends BaseData
{
    private String aboutInfoTimeStamp;
    private String splashImagesTimeStamp;
    private String advertisementTimeStamp;
    private String areaTimeStamp;
    private String cityTimeStamp;
    private String projectTypeTimeStamp;
    private String projectSubTypeTimeStamp;
    private String authorTypeTimeStamp;
    private String authorLevelTimeStamp;

    public String getAboutInfoTimeStamp() {return aboutInfoTimeStamp;}
    public void setAboutInfoTimeStamp(String aboutInfoTimeStamp) {this.aboutInfoTimeStamp = aboutInfoTimeStamp;}

    public String getSplashImagesTimeStamp() {return splashImagesTimeStamp;}
    public void setSplashImagesTimeStamp(String splashImagesTimeStamp) {this.splashImagesTimeStamp = splashImagesTimeStamp;}

    public String getAdvertisementTimeStamp() {return advertisementTimeStamp;}
    public void setAdvertisementTimeStamp(String advertisementTimeStamp) {this.advertisementTimeStamp = advertisementTimeStamp;}

    public String getAreaTimeStamp() {return areaTimeStamp;}
    public void setAreaTimeStamp(String areaTimeStamp) {this.areaTimeStamp = areaTimeStamp;}

    public String getCityTimeStamp() {return cityTimeStamp;}
    public void setCityTimeStamp(String cityTimeStamp) {this.cityTimeStamp = cityTimeStamp;}

    public String getProjectTypeTimeStamp() {return projectTypeTimeStamp;}
    public void setProjectTypeTimeStamp(String projectTypeTimeStamp) {this.projectTypeTimeStamp = projectTypeTimeStamp;}

    public String getProjectSubTypeTimeStamp() {return projectSubTypeTimeStamp;}
    public void setProjectSubTypeTimeStamp(String projectSubTypeTimeStamp) {this.projectSubTypeTimeStamp = projectSubTypeTimeStamp;}

    public String getAuthorTypeTimeStamp() {return authorTypeTimeStamp;}
    public void setAuthorTypeTimeStamp(String authorTypeTimeStamp) {this.authorTypeTimeStamp = authorTypeTimeStamp;}

    public String getAuthorLevelTimeStamp() {return authorLevelTimeStamp;}
    public void setAuthorLevelTimeStamp(String authorLevelTimeStamp) {this.authorLevelTimeStamp = authorLevelTimeStamp;}

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException
    {
        super.encodeToCoder(coder);
        // Two keys differ from their fields: the about-info value goes under infoTimeStamp and the
        // advertisement value under advertiseTimeStamp. initFromCoder reads these same key
        // strings, so renaming a key on one side means renaming it on the other as well.
        coder.put("infoTimeStamp", aboutInfoTimeStamp);
        coder.put("splashImagesTimeStamp", splashImagesTimeStamp);
        coder.put("advertiseTimeStamp", advertisementTimeStamp);
        coder.put("areaTimeStamp", areaTimeStamp);
        coder.put("cityTimeStamp", cityTimeStamp);
        coder.put("projectTypeTimeStamp", projectTypeTimeStamp);
        coder.put("projectSubTypeTimeStamp", projectSubTypeTimeStamp);
        coder.put("authorTypeTimeStamp", authorTypeTimeStamp);
        coder.put("authorLevelTimeStamp", authorLevelTimeStamp);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException
    {
        // Every field is read with optString rather than a required getter such as the getInt that
        // ProjectSubType uses for its index. The nine keys must stay in step with encodeToCoder,
        // or a value written there comes back under a different field or not at all.
        super.initFromCoder(coder);
        aboutInfoTimeStamp = coder.optString("infoTimeStamp");
        splashImagesTimeStamp = coder.optString("splashImagesTimeStamp");
        advertisementTimeStamp = coder.optString("advertiseTimeStamp");
        areaTimeStamp = coder.optString("areaTimeStamp");
        cityTimeStamp = coder.optString("cityTimeStamp");
        projectTypeTimeStamp = coder.optString("projectTypeTimeStamp");
        projectSubTypeTimeStamp = coder.optString("projectSubTypeTimeStamp");
        authorTypeTimeStamp = coder.optString("authorTypeTimeStamp");
        authorLevelTimeStamp = coder.optString("authorLevelTimeStamp");
    }
}
