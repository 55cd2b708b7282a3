/*
 * Fetches the city list with a GET request to the configured URL and parses the XML reply into
 * City objects. Each design_lib_city record begins in onMatchHead, which creates a city and sets
 * the valid flag. The name, id and location_id children fill the city, and any failure clears the
 * flag. onMatchTail adds the city to the list and publishes it only while the flag is still set.
 * The city and valid fields are shared between these callbacks in that order.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.City;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

/**
 * Load Remote City List Task
 */
public class LoadRemoteCitiesTask extends BaseRemoteListXmlTask<City> {
    /**
     * The record being parsed; it is replaced at each record head.
     */
    private City city;
    private boolean valid;

    public LoadRemoteCitiesTask() {
        super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadCitiesUrl()).generateGetRequest());
    }

    @Override
    protected HttpXmlTagTask.XMLTags onCreateTags() {
        final HttpXmlTagTask.XMLTags tags = new HttpXmlTagTask.XMLTags();
        tags.addTag(0, new HttpXmlTagTask.XMLTag("design_lib_cities"));
        tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_city") {
            @Override
            public void onMatchHead(String content) {
                city = new City();
                valid = true;
            }

            @Override
            public void onMatchTail(String content) {
                if (valid) {
                    getList().add(city);
                    publishProgress(city);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("name") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!city name");
                } else {
                    city.setName(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("id") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int index = Integer.parseInt(content);
                    city.setIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!city index");
                }
            }
        });
        // Stores the area the city belongs to. The authors task compares this value with each
        // author's location. A non-numeric or missing value drops the city.
        tags.addTag(2, new HttpXmlTagTask.XMLTag("location_id") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int index = Integer.parseInt(content);
                    city.setAreaIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!city area index");
                }
            }
        });
        return tags;
    }
}
