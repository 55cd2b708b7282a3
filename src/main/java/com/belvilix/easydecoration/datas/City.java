/*
 * A city that records the index of its area and writes that index after the base fields. A static
 * insertion-ordered registry holds all cities keyed by index.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

import java.util.LinkedHashMap;
import java.util.Map;

public class City extends BaseIndexNameData {

    private static Map<Integer, City> cities = new LinkedHashMap<>();

    private int areaIndex;

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    /**
     * Resolves the area index through Area's static map at call time, so it returns null when no
     * area has that index.
     */
    public Area getArea() {
        return Area.getAreas().get(areaIndex);
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        super.encodeToCoder(coder);
        coder.put("areaIndex", areaIndex);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        // Read with getInt, where classes such as AboutInfo use opt reads.
        areaIndex = coder.getInt("areaIndex");
    }

    public static Map<Integer, City> getCities() {
        return cities;
    }

    /**
     * Same two-way substring match as Area.getCity, but over every city in the registry. An empty
     * name returns the first city in insertion order, and no match returns null.
     */
    public static City getCity(String cityName) {
        for (City city : cities.values()) {
            if (city.getName().contains(cityName) || cityName.contains(city.getName())) {
                return city;
            }
        }
        return null;
    }
}
