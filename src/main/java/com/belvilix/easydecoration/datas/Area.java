/*
 * A region that owns its own map of cities keyed by index, plus a static registry of all areas
 * keyed by index. Both are LinkedHashMaps, so iteration follows insertion order.
 */
package com.belvilix.easydecoration.datas;

import java.util.LinkedHashMap;
import java.util.Map;

public class Area extends BaseIndexNameData {

    private static Map<Integer, Area> areas = new LinkedHashMap<>();

    private Map<Integer, City> cities;

    public Area() {
        super();
        cities = new LinkedHashMap<>();
    }

    public Map<Integer, City> getCities() {
        return cities;
    }

    /**
     * Returns the first city whose name contains cityName or is contained in it. A stored "North"
     * matches the query "North Bay", an empty query matches the first city, a null query throws,
     * and no match gives null.
     */
    public City getCity(String cityName) {
        for (City city : cities.values()) {
            if (city.getName().contains(cityName) || cityName.contains(city.getName())) {
                return city;
            }
        }
        return null;
    }

    public static Map<Integer, Area> getAreas() {
        return areas;
    }

    /**
     * Same two-way substring match as getCity, run over the static areas in insertion order.
     */
    public static Area getArea(String areaName) {
        for (Area area : areas.values()) {
            if (area.getName().contains(areaName) || areaName.contains(area.getName())) {
                return area;
            }
        }
        return null;
    }
}
